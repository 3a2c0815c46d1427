/*
 * Calls the fragment's toggleFavorite for the photo without using any result.
 */
package app.photos.ui

import com.brasatia.photos.data.PhotoDetails

suspend fun PhotoDetailsLoadCoroutine(fragment: PhotoOptionsFragment, details: PhotoDetails) {
    fragment.toggleFavorite(details)
}
