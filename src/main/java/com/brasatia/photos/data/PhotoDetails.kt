/*
 * Holds one photo's Gson-parsed fields; unannotated fields map by their own names, and color and
 * isFavorite stay mutable.
 */
package com.brasatia.photos.data

import com.google.gson.annotations.SerializedName

data class PhotoDetails(
        @SerializedName("id") val ID: Int,
        @SerializedName("width") val Width: Int,
        @SerializedName("height") val Height: Int,
        @SerializedName("link") val Link: String,
        @SerializedName("tags") val Tags: String,
        var color:String,
        @SerializedName("thumb") val Thumb: String,
        @SerializedName("category") val Category: String,
        val SubCategory: String,
        var isFavorite:Boolean,
        val isNew:Boolean,
        val Name:String,
) {
        /**
         * Body property, so equals, hashCode and copy ignore it.
         */
        var Scale: Boolean = false
}
