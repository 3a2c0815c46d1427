/*
 * Looks up the album for a search result's category on the caller's dispatcher, then on the main
 * thread either navigates to the photo options screen for that photo or shows a toast when no
 * album is found.
 */
package app.photos.ui

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.brasatia.photos.data.AlbumView
import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.SearchImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.photos.query.AlbumDao

suspend fun SearchAlbumLoadCoroutine(fragment: SearchImagesFragment, details: PhotoDetails) {
    val albumDao: AlbumDao? = fragment.getDatabase().albumDao()
    // A null DAO and a missing album both leave albumView null, which leads to the toast.
    val albumView: AlbumView? = albumDao?.getAlbumByCategory(details.category)
    withContext(Dispatchers.Main){

            val albumCoroutine = fun(
        categoryName: AlbumView?,
        photoDetails: PhotoDetails,
        fragment: SearchImagesFragment,
    ) {
        categoryName?.also {
            // Passes the photo, its source and the album's category name, with SearchPage as the
            // popup location.
            val action =
                fragment.actionSearchImagesToPhotoOptions(
                    photoDetails = photoDetails,
                    photoSource = photoDetails.photoSource,
                    category = it.category.getAlbumNameByCode(),
                    popupLocationIfSourceDbPopup = PopupLocationIfSourceDbPopup.SearchPage
                )
            fragment.findNavController().navigate(action)
        } ?: run {
            Toast(fragment.requireContext()).showCustomToast(
                fragment.requireActivity(),
                "Category not found"
            )?.show()
        }
    }
    albumCoroutine(albumView, details, fragment)

    }
}
