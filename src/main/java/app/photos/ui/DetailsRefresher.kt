package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.NewImagesFragment

suspend fun refreshNewImageDetails(
    fragment: NewImagesFragment,
    details: PhotoDetails
) {
    // Runs on the caller's dispatcher; no context switch happens here.
    checkNewImage(fragment, details)
}
