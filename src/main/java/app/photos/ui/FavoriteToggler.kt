/*
 * Flips a photo's favourite flag, saves it through the fragment's repository, bumps the view
 * model's counter and redraws the heart icon on the main dispatcher.
 */
package app.photos.ui

import android.widget.ImageView
import com.brasatia.photos.R
import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun toggleFavorite(details: PhotoDetails, fragment: PhotoOptionsFragment, imageView: ImageView) {
    val favorite = !details.isFavorite
    val repository = fragment.repository.value
    repository.setFavorite(favorite, details.ID)

    val albumState = fragment.viewModel.value
    val favoriteCount = albumState.counter
    // The counter rises by one on every toggle, whether the photo becomes a favourite or stops
    // being one.
    favoriteCount.value = favoriteCount.value + 1

    // The in-memory flag changes only after the save returns, so a throwing save leaves it as it
    // was.
    details.isFavorite = favorite
    withContext(Dispatchers.Main) {
        FavoriteIconUpdater(favorite, imageView)
    }
}

/** Shows the heart filled for a favourite photo, outlined otherwise. */
fun FavoriteIconUpdater(favorite: Boolean, icon: ImageView) {
    if (favorite) {
        icon.setImageResource(R.drawable.heart)
    } else {
        icon.setImageResource(R.drawable.ic_baseline_favorite_border_24)
    }
}
