/*
 * Builds the navigation action that carries one album from the favourite-categories screen to the
 * favourite-images-of-category screen, placing it in the argument bundle under the key "cat".
 * Equality, hashing and the text form all depend only on the carried album, so two actions built
 * from equal albums compare equal.
 */
package app.photos.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.brasatia.photos.R
import com.brasatia.photos.data.AlbumView
import java.io.Serializable

class FavCatsToFavImagesAction(
        val cat: AlbumView
) : NavDirections {
    override fun getActionId(): Int = R.id.action_favCatsFragment_to_favImagesOfCatFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The interface check is made on the declared AlbumView class, not on the instance, so the
        // same branch is taken on every call; Parcelable is tried before Serializable.
        if (Parcelable::class.java.isAssignableFrom(AlbumView::class.java)) {
            result.putParcelable("cat", this.cat as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AlbumView::class.java)) {
            result.putSerializable("cat", this.cat as Serializable)
        } else {
            // Reached only when AlbumView implements neither interface, so building the arguments
            // fails instead of navigating.
            throw UnsupportedOperationException(AlbumView::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FavCatsToFavImagesAction

        if (cat != other.cat) return false
        return true
    }

    override fun hashCode(): Int {
        return cat.hashCode()
    }

    override fun toString(): String {
        return "ActionFavCatsFragmentToFavImagesOfCatFragment(cat=$cat)"
    }
}
