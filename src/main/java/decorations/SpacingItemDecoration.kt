package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a list: [spacing] around each item and [bottom] below the last one.
 */
class SpacingItemDecoration(private val spacing: Int, private val bottom: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.bottom = bottom
        }
    }
}
