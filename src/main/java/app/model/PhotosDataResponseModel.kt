package app.model

import fa.b_2

/**
 * ToRemove carries only Int ids, while ToUpdate carries whole Photo objects. Status and message
 * are the only fields without a b_2 key.
 */
data class PhotosDataResponseModel(
    @b_2("m")
    val photos: List<Photo>,
    @b_2("u")
    val ToUpdate: List<Photo>,
    @b_2("c")
    val categories: List<RemoteAlbum>,
    @b_2("d")
    val subCategories: List<SubAlbum>,
    @b_2("t")
    val trends: List<SearchTrendModel>,
    @b_2("r")
    val ToRemove: List<Int>,
    @b_2("b")
    val CatVersion: Int,
    @b_2("e")
    val SubCatVersion: Int,
    @b_2("f")
    val ToUpdateVersion: Int,
    @b_2("h")
    val ToRemoveVersion: Int,
    @b_2("g")
    val TrendsVersion: Int,
    val status: Int,
    val message: String,
)
