package app.model

import fa.b_2
import java.io.Serializable

/**
 * LastSeenImage and FirstSeenImage have no b_2 key and are 0 when a constructor call leaves them
 * out.
 */
data class RemoteAlbum(
    @b_2("id")
    val ID: String,
    @b_2("showOrder")
    val ShowOrder: Int,
    @b_2("photosCount")
    val PhotosCount: Int,
    @b_2("newPhotosCount")
    val NewPhotosCount: Int,
    @b_2("coverImage")
    val CoverImage: String,
    @b_2("name")
    val Name: String,
    @b_2("showOnTabs")
    val ShowOnTabs: Boolean,
    val LastSeenImage: Int = 0,
    val FirstSeenImage: Int = 0,
) : Serializable
