package photos.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.imaging.ListType
import app.photos.listeners.ItemActionListener
import app.ui.holders.PhotoViewHolder
import app.ui.holders.PhotoGridViewHolder
import com.brasatia.photos.R
import com.brasatia.photos.data.PhotoDetails

/**
 * The photos of a screen. [layoutMode] is the grid's span count as well: 1 shows each photo as a
 * row with its actions, 3 as a grid cell.
 */
class PhotoAdapter(
    private val fragment: Fragment,
    @JvmField var layoutMode: Int,
    private val listener: ItemActionListener,
    private val listType: ListType,
) : ListAdapter<PhotoDetails, RecyclerView.ViewHolder>(SAME_PHOTO) {
    /** A tap picks the photo, for a caller that asked for one. */
    @JvmField var selectionMode = false

    /** Rows fade their photo in when this is above 3000 (the "mem" setting). */
    var ramSizeMb = 0L

    fun getPhoto(position: Int): PhotoDetails = getItem(position)

    /** Binds the rows from [first] to [last] again, in the current layout mode. */
    fun refreshSpans(first: Int, last: Int) = notifyItemRangeChanged(first, last - first + 1)

    override fun getItemViewType(position: Int) = layoutMode

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            PhotoViewHolder(inflater.inflate(R.layout.photo_item, parent, false), listener)
        } else {
            PhotoGridViewHolder(inflater.inflate(R.layout.photo_grid_item, parent, false), listener, selectionMode)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            holder.bind(getItem(position), fragment, listType, ramSizeMb)
        } else {
            (holder as PhotoGridViewHolder).bind(getItem(position), fragment)
        }
    }

    private object SAME_PHOTO : DiffUtil.ItemCallback<PhotoDetails>() {
        override fun areItemsTheSame(oldItem: PhotoDetails, newItem: PhotoDetails) = oldItem.ID == newItem.ID

        override fun areContentsTheSame(oldItem: PhotoDetails, newItem: PhotoDetails) = oldItem == newItem
    }
}
