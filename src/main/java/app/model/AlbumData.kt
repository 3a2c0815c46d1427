package app.model

import fa.b_2
import java.io.Serializable

/**
 * LastSeenImage and FirstSeenImage default to 0, so callers may omit them.
 */
data class AlbumData(@b_2("id") val ID: String, val PhotosCount: Int, @b_2("newPhotosCount") val NewPhotosCount: Int, val LastSeenImage: Int = 0, val FirstSeenImage: Int = 0) : Serializable
