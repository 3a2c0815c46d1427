package app.model

import com.google.gson.annotations.SerializedName

/**
 * ToRemove carries only Int ids, while ToUpdate carries whole Photo objects. Status and message
 * are the only fields without a SerializedName key.
 */
data class PhotosDataResponseModel(
    @SerializedName("m")
    val photos: List<Photo>,
    @SerializedName("u")
    val ToUpdate: List<Photo>,
    @SerializedName("c")
    val categories: List<RemoteAlbum>,
    @SerializedName("d")
    val subCategories: List<SubAlbum>,
    @SerializedName("t")
    val trends: List<SearchTrendModel>,
    @SerializedName("r")
    val ToRemove: List<Int>,
    @SerializedName("b")
    val CatVersion: Int,
    @SerializedName("e")
    val SubCatVersion: Int,
    @SerializedName("f")
    val ToUpdateVersion: Int,
    @SerializedName("h")
    val ToRemoveVersion: Int,
    @SerializedName("g")
    val TrendsVersion: Int,
    val status: Int,
    val message: String,
)
