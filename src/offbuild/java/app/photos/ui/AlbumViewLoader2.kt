package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.NewImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAlbumView(fragment: NewImagesFragment, details: PhotoDetails) {
    val dao = fragment.database.albumDao()
    // A missing DAO gives a null album view, which AlbumViewUpdater still receives on Main.
    val albumView = dao?.findAlbumView(details.category)
    withContext(Dispatchers.Main) {
        AlbumViewUpdater(albumView, details, fragment)
    }
}
