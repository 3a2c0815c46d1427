/*
 * A mutable favorite-category record; every field has a default, so it can be built empty.
 */
package app.model

data class FavPhotoCategory(var ID: String = "", var NAME: String = "", var Total: Int = 0, var Order: Int = 0) {

}
