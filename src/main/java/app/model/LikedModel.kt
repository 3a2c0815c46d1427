/*
 * Pairs an ID with a flag saying whether it has been Sent.
 */
package app.model

data class LikedModel(val ID: Int, val Sent: Boolean) {

}
