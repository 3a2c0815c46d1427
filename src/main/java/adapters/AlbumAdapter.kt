package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.CategoryViewHolder
import com.brasatia.photos.R
import com.brasatia.photos.data.AlbumView
import app.photos.listeners.ItemActionListener

/**
 * The albums of the home screen, one card each.
 */
class AlbumAdapter(private val fragment: Fragment, private val listener: ItemActionListener) :
    RecyclerView.Adapter<CategoryViewHolder>() {

    private val albums = ArrayList<AlbumView>()

    fun getItem(position: Int): AlbumView = albums[position]

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val album = albums[position]
        holder.titleView.text = album.Name
        holder.countView.text = album.PhotosCount.toString()
        holder.newCountsView.text = album.NewPhotosCount.toString()
    }
}
