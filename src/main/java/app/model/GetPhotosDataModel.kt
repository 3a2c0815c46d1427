package app.model

import fa.b_2

/**
 * Each property's b_2 tag is a single letter rather than its own name.
 */
data class GetPhotosDataModel(
        @b_2("a") val ID: Int,
        @b_2("b") val Cat: Int,
        @b_2("c") val SubCat: Int,
        @b_2("d") val ToUpdate: Int,
        @b_2("e") val ToRemove: Int,
        @b_2("f") val Trends: Int,
        @b_2("g") val Likes: List<Int>,
        @b_2("h") val FetchSize: Int)
