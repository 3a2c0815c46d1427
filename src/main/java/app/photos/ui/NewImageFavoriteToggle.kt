/*
 * Passes the fragment and photo straight to toggleFavoriteAndReport, adding nothing else.
 */
package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.NewImagesFragment

suspend fun toggleNewImageFavorite(
    fragment: NewImagesFragment,
    details: PhotoDetails
) {
    toggleFavoriteAndReport(fragment, details)
}
