package app.photos.data

import java.io.Serializable

/** The order of an album's photos; PhotoQueryFlow picks its query by ordinal. */
enum class SortOrder { DSC, ASC, UNSEEN, RANDOM }

/** What an album screen shows: the order and the sub-album code ("0" for all). */
data class PhotoQuery(val photosOrder: SortOrder, val subAlbum: String) : Serializable
