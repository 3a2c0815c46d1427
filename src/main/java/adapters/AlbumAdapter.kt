/*
 * Shows a list of AlbumView items as cards. ListAdapter compares each new list with the old one by
 * album ID and contents. onCreateViewHolder inflates a card wired to the listener, and
 * onBindViewHolder fills its texts and loads its cover with Glide.
 */
package adapters

import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.photos.listeners.ItemActionListener
import app.ui.holders.CategoryViewHolder
import com.brasatia.photos.R
import com.brasatia.photos.data.AlbumView
import com.bumptech.glide.Glide

/**
 * The albums of the home screen, one card each: cover, name, photo count and new-photo count.
 */
class AlbumAdapter(private val fragment: Fragment, private val listener: ItemActionListener) :
    ListAdapter<AlbumView, CategoryViewHolder>(object : DiffUtil.ItemCallback<AlbumView>() {
        /**
         * Matching by ID means an album whose fields changed is rebound in place, not removed and
         * inserted again.
         */
        override fun areItemsTheSame(oldItem: AlbumView, newItem: AlbumView) = oldItem.ID == newItem.ID
        override fun areContentsTheSame(oldItem: AlbumView, newItem: AlbumView) = oldItem == newItem
    }) {

    // This is public so code outside the adapter can find the album at a position, such as one
    // passed to handleEvent.
    public override fun getItem(position: Int): AlbumView = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val album = getItem(position)
        holder.titleView.text = album.Name
        holder.countView.text = album.PhotosCount.toString()
        holder.newCountsView.text = album.NewPhotosCount.toString()
        // A cover path is on the photo host, as the photos' links are.
        val cover = album.CoverImage
        val link = if (cover.startsWith("http")) cover else "https://${PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).getString("photo_host", "")}$cover"
        Glide.with(fragment).load(link).into(holder.imageView)
    }
}
