package app.model

import com.google.gson.annotations.SerializedName

/**
 * Each property's SerializedName tag is a single letter rather than its own name.
 */
data class GetPhotosDataModel(
        @SerializedName("a") val ID: Int,
        @SerializedName("b") val Cat: Int,
        @SerializedName("c") val SubCat: Int,
        @SerializedName("d") val ToUpdate: Int,
        @SerializedName("e") val ToRemove: Int,
        @SerializedName("f") val Trends: Int,
        @SerializedName("g") val Likes: List<Int>,
        @SerializedName("h") val FetchSize: Int)
