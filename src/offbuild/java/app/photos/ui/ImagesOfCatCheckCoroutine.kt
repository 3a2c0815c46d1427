package app.photos.ui

import android.widget.Toast
import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImagesOfCatCheckCoroutine(fragment: ImagesOfCatFragment, details: PhotoDetails) {
    // togglePin runs before the switch to the main thread; true means the image is now pinned and
    // selects the "pinned" toast.
    val result = fragment.togglePin(details)
    withContext(Dispatchers.Main){

            fun CatToastUpdate_a() {
                fragment.showPinnedStatus(result)
            }
            fun CatToastUpdate_b() {
                if (result) {
                    Toast(fragment.requireContext()).showCustomToast(
                        fragment.requireActivity(),
                        "Image pinned"
                    )
                } else {
                    Toast(fragment.requireContext()).showCustomToast(
                        fragment.requireActivity(),
                        "Image unpinned"
                    )
                }
                // The pinned status view is refreshed after the toast, using the same result.
                CatToastUpdate_a()
            }
            CatToastUpdate_b()
        

    }
}
