package app.model

import fa.b_2

/**
 * color and isNew are var, so changing either alters equals and hashCode.
 */
data class Photo(@b_2("id") val ID: Int, @b_2("width") val Width: Int, @b_2("height") val Height: Int, @b_2("link") val Link: String,
                 @b_2("tags") val Tags: String, var color: String, @b_2("thumb") val Thumb: String, @b_2("category") val Category: String,
                 @b_2("subCategory") val SubCategory: String, val isFavorite: Boolean, var isNew: Boolean)
