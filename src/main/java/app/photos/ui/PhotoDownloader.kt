package app.photos.ui

import android.content.Context
import android.preference.PreferenceManager
import com.bumptech.glide.Glide
import java.io.File

/** Downloads photos through Glide's cache; call it off the main thread. */
object PhotoDownloader {
    fun downloadPhoto(context: Context, id: Long, link: String): File {
        val url = if (link.startsWith("http")) link
        else "https://${PreferenceManager.getDefaultSharedPreferences(context).getString("photo_host", "")}$link"
        return Glide.with(context).asFile().load(url.replace("http:", "https:")).submit().get()
    }
}
