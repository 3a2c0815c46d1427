/*
 * A plain TitledItem that holds only Title and has no SerializedName key.
 */
package app.model

data class TitleModel(
    val Title: String,
) : TitledItem
