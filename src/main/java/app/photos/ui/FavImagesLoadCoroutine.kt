package app.photos.ui

import com.brasatia.photos.frg.FavImagesOfCatFragment

suspend fun FavImagesLoadCoroutine(fragment: FavImagesOfCatFragment) {
    // Reloads the photos for the album ID held by viewModel2.
    fragment.getDetailsViewModel().loadFavoritePhotos(
        (fragment.viewModel2.value as ImagesOfCatArgs).album.ID
    )
}
