package listeners

import app.imaging.ItemAction

/**
 * Told which item of a list was acted on, and how.
 */
interface OnItemClickListener {
    fun onItemClick(pos: Int, type: ItemAction)
}
