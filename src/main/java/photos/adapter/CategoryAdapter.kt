package photos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.imaging.ItemAction
import app.model.FavPhotoCategory
import app.photos.listeners.ItemActionListener
import app.ui.holders.CategoryTitleViewHolder
import com.brasatia.photos.R

/**
 * A list of titled rows, chosen by kind: kind 0 the albums that hold favourites, each with its
 * count of favourites. A tap on a row reaches the listener as SELECT.
 */
class CategoryAdapter(
    private val listener: ItemActionListener,
    private val kind: Int,
) : ListAdapter<Any, CategoryTitleViewHolder>(SAME_ITEM) {

    public override fun getItem(position: Int): Any = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryTitleViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.category_title_item, parent, false), listener)

    override fun onBindViewHolder(holder: CategoryTitleViewHolder, position: Int) {
        val category = getItem(position) as FavPhotoCategory
        holder.titleView.text = category.NAME
        holder.msgCountView.text = category.Total.toString()
        holder.newCountsView.visibility = View.GONE
        holder.itemView.setOnClickListener {
            holder.itemClickListener.handleEvent(holder.bindingAdapterPosition, ItemAction.SELECT)
        }
    }

    private object SAME_ITEM : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            oldItem is FavPhotoCategory && newItem is FavPhotoCategory && oldItem.ID == newItem.ID

        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
