package app.model

import fa.b_2
import java.io.Serializable

/**
 * Every field is a String, Int or Boolean, so instances serialize with no extra work.
 */
data class Album(@b_2("id") val ID: String, @b_2("showOrder") val ShowOrder: Int, @b_2("coverImage") val CoverImage: String, @b_2("name") val Name: String,
                 @b_2("showOnTabs") val ShowOnTabs: Boolean) : Serializable {

}
