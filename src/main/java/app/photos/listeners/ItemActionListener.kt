package app.photos.listeners

import app.imaging.ItemAction

/** Receives the action a list item asks for, with the item's adapter position. */
interface ItemActionListener {
    fun handleEvent(position: Int, action: ItemAction)
}
