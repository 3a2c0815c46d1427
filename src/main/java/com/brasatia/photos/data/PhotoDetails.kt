package com.brasatia.photos.data

import fa.b_2

data class PhotoDetails(
        @b_2("id") val ID: Int,
        @b_2("width") val Width: Int,
        @b_2("height") val Height: Int,
        @b_2("link") val Link: String,
        @b_2("tags") val Tags: String,
        var color:String,
        @b_2("thumb") val Thumb: String,
        @b_2("category") val Category: String,
        val SubCategory: String,
        var isFavorite:Boolean,
        val isNew:Boolean,
        val Name:String,
) {
        /**
         * Declared in the body, so equals, hashCode, copy and toString ignore Scale.
         */
        var Scale: Boolean = false
}
