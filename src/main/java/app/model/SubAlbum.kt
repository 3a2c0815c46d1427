package app.model

import fa.b_2

/**
 * Id, Name and Order are var, and a data class builds equals and hashCode from them, so changing
 * one after the object is used as a hash key changes its hash.
 */
data class SubAlbum(
    @b_2("a")
    var Id: Int,
    @b_2("b")
    val CategoryCode: String,
    @b_2("c")
    val SubCategoryCode: String,
    @b_2("d")
    var Name: String = "",
    @b_2("e")
    var Order: Int = 0,
) : TitledItem
