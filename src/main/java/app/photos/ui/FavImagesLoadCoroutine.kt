package app.photos.ui

import com.brasatia.photos.frg.FavImagesOfCatFragment

suspend fun FavImagesLoadCoroutine(fragment: FavImagesOfCatFragment) {
    // Reloads the photos for the album ID held by args.
    fragment.getDetailsViewModel().loadFavoritePhotos(
        (fragment.args.value as ImagesOfCatArgs).album.ID
    )
}
