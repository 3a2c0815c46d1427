package app.imaging

/**
 * What the user did with an item of a list.
 */
enum class ItemAction {
    DETAILS_ALBUM,
}
