package app.photos.ui

import androidx.navigation.fragment.findNavController
import app.home.ImagesOfCatFragmentAction
import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAlbumView(fragment: PhotoOptionsFragment, details: PhotoDetails) {
    val dao = fragment.getDatabase().photoDao()
    // A missing DAO or album gives a null album view, and then nothing opens.
    val albumView = dao?.getAlbumById(details.Category)
    withContext(Dispatchers.Main) {
        // Opens the photo's album at this photo.
        if (albumView != null) fragment.findNavController().navigate(ImagesOfCatFragmentAction(albumView, details.ID))
    }
}
