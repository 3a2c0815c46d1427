/*
 * Maps Gson keys a through e onto five fields; Id, Name and Order stay mutable after construction.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SubAlbum(
    @SerializedName("a")
    var Id: Int,
    @SerializedName("b")
    val CategoryCode: String,
    @SerializedName("c")
    val SubCategoryCode: String,
    @SerializedName("d")
    var Name: String = "",
    @SerializedName("e")
    var Order: Int = 0,
) : TitledItem
