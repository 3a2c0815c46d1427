/*
 * Asks the details view model to load the new photos.
 */
package app.photos.ui

import com.brasatia.photos.frg.NewImagesFragment

suspend fun NewImagesFragment.NewImagesLoader() {

    getDetailsViewModel().loadNewPhotos()
}
