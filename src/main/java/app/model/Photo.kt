/*
 * Holds one photo's JSON-mapped fields: size, link, tags, thumbnail and category names.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * color, isFavorite and isNew have no tag, so Gson matches them by name; color and isNew stay
 * mutable.
 */
data class Photo(@SerializedName("id") val ID: Int, @SerializedName("width") val Width: Int, @SerializedName("height") val Height: Int, @SerializedName("link") val Link: String,
                 @SerializedName("tags") val Tags: String, var color: String, @SerializedName("thumb") val Thumb: String, @SerializedName("category") val Category: String,
                 @SerializedName("subCategory") val SubCategory: String, val isFavorite: Boolean, var isNew: Boolean)
