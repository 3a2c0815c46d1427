/*
 * Binds each row to the same CategoryTitleViewHolder layout, with the branch fixed by kind for the
 * adapter's whole life. ListAdapter diffs each submitted list against the previous one using
 * SAME_ITEM. Rows are reused, so every bind sets or clears each view it touches.
 */
package photos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.imaging.ItemAction
import app.model.FavPhotoCategory
import app.model.SearchTrendModel
import app.model.TitleModel
import app.photos.listeners.ItemActionListener
import app.ui.ActionClickListener
import app.ui.holders.CategoryTitleViewHolder
import com.brasatia.photos.R

/**
 * A list of titled rows, chosen by kind: kind 0 the albums that hold favourites, each with its
 * count of favourites; kind 1 the search trends under their title. A tap on an album or a trend
 * reaches the listener as SELECT; the title takes none.
 */
class CategoryAdapter(
    private val listener: ItemActionListener,
    private val kind: Int,
) : ListAdapter<Any, CategoryTitleViewHolder>(SAME_ITEM) {

    /**
     * Widens ListAdapter's protected getItem so code outside the adapter can read the row at a
     * position.
     */
    public override fun getItem(position: Int): Any = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryTitleViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.category_title_item, parent, false), listener)

    override fun onBindViewHolder(holder: CategoryTitleViewHolder, position: Int) {
        // Recycled holders keep their earlier visibility, so the new-count badge is hidden on
        // every bind.
        holder.newCountsView.visibility = View.GONE
        if (kind == 0) {
            val category = getItem(position) as FavPhotoCategory
            holder.titleView.text = category.NAME
            holder.msgCountView.text = category.Total.toString()
            holder.itemView.setOnClickListener(ActionClickListener(3, category, holder))
            return
        }
        // Trend lists show no count. Kind 0 never hides the count, and because kind is fixed, a
        // holder never moves between the two branches.
        holder.msgCountView.visibility = View.GONE
        when (val item = getItem(position)) {
            is TitleModel -> {
                holder.titleView.text = item.Title
                // Clearing is needed because a recycled holder may still carry a trend's click
                // listener.
                holder.itemView.setOnClickListener(null)
            }
            is SearchTrendModel -> {
                holder.titleView.text = item.Title
                holder.itemView.setOnClickListener {
                    // The position is read at tap time, so it matches the list after later
                    // updates. A row already removed reports NO_POSITION, which is -1.
                    listener.handleEvent(holder.bindingAdapterPosition, ItemAction.SELECT)
                }
            }
        }
    }

    private object SAME_ITEM : DiffUtil.ItemCallback<Any>() {
        /**
         * Albums match by ID, so a changed name or total is treated as an in-place change rather
         * than a remove and insert. All other items match by equality.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            if (oldItem is FavPhotoCategory && newItem is FavPhotoCategory) oldItem.ID == newItem.ID else oldItem == newItem

        /**
         * Comparing Any with == calls equals, and the lint check that flags this comparison is
         * silenced.
         */
        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
