package app.photos.ui

import androidx.navigation.fragment.findNavController
import app.model.FavPhotoCategory
import com.brasatia.photos.db.PhotosDatabase
import com.brasatia.photos.frg.FavCatsFragment

/**
 * Loads the album of the favourite category at [position] and opens its favourite images.
 */
suspend fun FavCatsFragment.FavCatsItemClick(position: Int) {
    // The cast throws if the item at this position is not a FavPhotoCategory.
    val category = adapter.getItem(position) as FavPhotoCategory

    val db = database.value as PhotosDatabase
    // Returns without navigating if the DAO or the album is missing.
    val photoDao = db.photoDao() ?: return

    val album = photoDao.getAlbumById(category.ID) ?: return

    findNavController().navigate(FavCatsToFavImagesAction(album))
}
