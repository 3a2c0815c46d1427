/*
 * Holds per-album photo counts for one album ID.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * PhotosCount and both seen-image fields have no tag, so Gson matches them by their own names.
 */
data class AlbumData(@SerializedName("id") val ID: String, val PhotosCount: Int, @SerializedName("newPhotosCount") val NewPhotosCount: Int, val LastSeenImage: Int = 0, val FirstSeenImage: Int = 0) : Serializable
