package app.imaging

/** The list a photo row is shown in; PhotoViewHolder shows the album title and new tag by ordinal. */
enum class ListType { NEW, FAV, CAT, SEARCH }
