package app.imaging

/**
 * What a tap on a list item asks for. The screens dispatch on the ordinal, so the order is the one
 * their `when`/`switch` branches show. No screen handles the UNUSED_ constants (their branches are
 * TODO()), and the tree does not name them.
 */
enum class ItemAction {
    SELECT,
    DETAILS_ALBUM,
    FAVORITE,
    SHARE,
    SHARE_WA,
    SHARE_FB,
    UNUSED_6,
    UNUSED_7,
    PICK,
    UNUSED_9,
    SHOW_CAT,
    UNUSED_11,
    OPTIONS,
    UNUSED_13,
    COPY,
    SAVE,
}
