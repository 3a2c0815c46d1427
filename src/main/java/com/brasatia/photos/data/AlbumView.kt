package com.brasatia.photos.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * LastSeenImage and FirstSeenImage have no SerializedName annotation and default to 0 when not passed.
 */
data class AlbumView(
    @SerializedName("id") val ID: String,
    @SerializedName("showOrder") val ShowOrder: Int,
    @SerializedName("photosCount") val PhotosCount: Int,
    @SerializedName("newPhotosCount") val NewPhotosCount: Int,
    @SerializedName("coverImage") val CoverImage: String,
    @SerializedName("name") val Name: String,
    @SerializedName("showOnTabs") val ShowOnTabs: Boolean,
    val LastSeenImage:Int = 0,
    val FirstSeenImage:Int = 0
): Serializable
