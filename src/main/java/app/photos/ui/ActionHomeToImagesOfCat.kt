/*
 * Builds the navigation action from the home screen to an album's images, putting the album under
 * the key "cat" and the image index under "imageToShow" in the arguments Bundle; equality and
 * hashing use both values.
 */
package app.photos.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.brasatia.photos.R
import com.brasatia.photos.data.AlbumView
import java.io.Serializable

class ActionHomeToImagesOfCat(
    val album: AlbumView,
    val imageToShow: Int) : NavDirections {
    override fun getActionId(): Int = R.id.action_homeFragment_to_imagesOfCatFragment
    override fun getArguments(): Bundle {
            val result = Bundle()
            // The branch depends on the AlbumView class, not on the instance, so every call takes
            // the same one; Parcelable wins when both interfaces apply.
            if (Parcelable::class.java.isAssignableFrom(AlbumView::class.java)) {
                result.putParcelable("cat", album as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AlbumView::class.java)) {
                result.putSerializable("cat", album as Serializable)
            } else {
                throw UnsupportedOperationException(AlbumView::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putInt("imageToShow", this.imageToShow)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionHomeToImagesOfCat) return false
        if (album != other.album) return false
        if (imageToShow != other.imageToShow) return false
        return true
    }

    override fun hashCode(): Int {
        var result = album.hashCode()
        // Example: an album hash of 5 and imageToShow of 2 give 31 * 5 + 2 = 157.
        result = 31 * result + imageToShow
        return result
    }

    override fun toString():String = "ActionHomeFragmentToImagesOfCatFragment(cat=$album, imageToShow=$imageToShow)"
}
