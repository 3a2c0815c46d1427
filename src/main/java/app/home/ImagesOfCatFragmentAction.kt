/*
 * Wraps an album and an image index as navigation directions to the global images-of-cat
 * destination, and packs them into a Bundle under the keys "cat" and "imageToShow". Equality,
 * hashing and the text form all use the same two values, so two actions with an equal album and
 * index compare equal.
 */
package app.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.brasatia.photos.R
import com.brasatia.photos.data.AlbumView
import java.io.Serializable

class ImagesOfCatFragmentAction(val album: AlbumView, val imageToShow: Int) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_imagesOfCatFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is on the declared class, so every call takes the same branch. If AlbumView is
        // neither Parcelable nor Serializable, building the arguments throws.
        if (Parcelable::class.java.isAssignableFrom(AlbumView::class.java)) {
            result.putParcelable("cat", this.album as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AlbumView::class.java)) {
            result.putSerializable("cat", this.album as Serializable)
        } else {
            throw UnsupportedOperationException(
                AlbumView::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        result.putInt("imageToShow", this.imageToShow)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ImagesOfCatFragmentAction) {
            return false
        }
        if (this.album != other.album) {
            return false
        }
        return this.imageToShow == other.imageToShow
    }

    /**
     * For example, an album hash of 10 and an index of 3 give 10 * 31 + 3 = 313.
     */
    override fun hashCode(): Int = this.album.hashCode() * 31 + this.imageToShow

    override fun toString(): String =
        "ActionGlobalImagesOfCatFragment(cat=" + this.album + ", imageToShow=" + this.imageToShow + ")"
}
