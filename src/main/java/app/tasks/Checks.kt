package app.tasks

import android.content.Context
import com.brasatia.photos.db.PhotosDatabase

/** Checks made before a job runs. */
object Checks {
    /** Opens the photo database, whose schema makes the full-text table PhotoFts, so it exists from here on. */
    @JvmStatic
    fun ensureFtsTables(context: Context) {
        PhotosDatabase.getInstance(context).openHelper.writableDatabase
    }
}
