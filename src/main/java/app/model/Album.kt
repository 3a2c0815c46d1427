/*
 * Holds one album's metadata, parsed from JSON through Gson and passable between components as
 * Serializable.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps lowercase JSON keys such as "showOrder" onto these capitalized properties.
 */
data class Album(@SerializedName("id") val ID: String, @SerializedName("showOrder") val ShowOrder: Int, @SerializedName("coverImage") val CoverImage: String, @SerializedName("name") val Name: String,
                 @SerializedName("showOnTabs") val ShowOnTabs: Boolean) : Serializable {

}
