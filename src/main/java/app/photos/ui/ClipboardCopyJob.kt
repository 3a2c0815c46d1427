package app.photos.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.preference.PreferenceManager
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.brasatia.photos.data.PhotoDetails
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the photo into the cache folder and puts a content URI of the copy on the clipboard.
 * Returns whether the clipboard was set.
 */
suspend fun PhotoOptionsFragment.ClipboardCopyJob(photoDetails: PhotoDetails): Boolean {

    val result = runCatching {

        val imageDir = File(
            "${requireContext().cacheDir.absolutePath}",
            "images"
        )
        if (!imageDir.exists()) {
            imageDir.mkdirs()
        }

        // Takes everything after the last dot of the last path segment, e.g. "a/b/c.jpg" gives
        // "jpg". A segment with no dot is taken whole, so "a/b/c" gives "c".
        val extension = photoDetails.Link.substring(maxOf(photoDetails.Link.lastIndexOf("."), photoDetails.Link.lastIndexOf("/")) + 1)

        // createTempFile puts a unique part between prefix and suffix, so copying the same photo
        // twice never overwrites the earlier file. The suffix looks like "42.jpg".
        val imageFile = File.createTempFile("com.example.photos", "${photoDetails.ID}.$extension", imageDir)

        // Relative links are resolved against the host stored in the preferences
        val photoUri = if (photoDetails.Link.startsWith("http")) photoDetails.Link else "https://${PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("photo_host", "")}${photoDetails.Link}"

        // Plain http links are rewritten to https before loading.
        var builder = Glide.with(this@ClipboardCopyJob).asFile().load(photoUri.replace("http:", "https:"))

        // The size is overridden only when both dimensions are positive; zero or negative values
        // leave it unset.
        if (photoDetails.Width > 0 && photoDetails.Height > 0) {
            builder = builder.override(photoDetails.Width, photoDetails.Height)
        }

        val futureTarget = builder.dontTransform().error(android.R.drawable.stat_notify_error)

        // get() blocks until the download ends and throws on failure, which runCatching turns into
        // the failure branch.
        val source = futureTarget.submit().get()

        copyFile(source, imageFile)

        val uri = try {
            FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", imageFile)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }

        if (uri == null) {
            false
        } else {
            val clipData = ClipData.newUri(requireActivity().contentResolver, "URI", uri)

            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(clipData)
            true
        }
    }

    return if (result.isSuccess) {

        val copyResult = result.getOrThrow()

        try {
            // Messages are shown on the main thread, and their exceptions are swallowed so they
            // never change the returned value; a cancelled caller stays cancelled.
            withContext(Dispatchers.Main) {
                if (copyResult) showCopyResult() else showCopyFailure()
            }
        } catch (err: Exception) {
            if (err is CancellationException) throw err
        }

        copyResult

    } else {


        val err = result.exceptionOrNull() ?: return false


        err.printStackTrace()

        try {
            withContext(Dispatchers.Main) {
                showCopyFailure()
            }
        } catch (err: Exception) {
            if (err is CancellationException) throw err
        }
        false
    }
}
