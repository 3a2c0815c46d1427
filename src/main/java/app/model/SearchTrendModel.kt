/*
 * Maps JSON key "a" to Title and exposes it as a TitledItem.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SearchTrendModel(
    @SerializedName("a")
    val Title: String,
) : TitledItem
