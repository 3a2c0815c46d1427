/*
 * Looks up one album by a fixed id in the photos database and navigates to the images fragment
 * with it as the "cat" argument. Every failure is swallowed.
 */
package app.home

import android.os.Bundle
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.data.AlbumView
import com.brasatia.photos.db.PhotosDatabase

suspend fun AlbumNavigator(activity: HomeActivity) {
    try {
        val database = activity.databaseLazy.value as PhotosDatabase
        val photoDao = database.photoDao()
        // If photoDao() returns null, album stays null and navigation still runs with a null "cat"
        // argument.
        val album: AlbumView? = photoDao?.getAlbumById("JUMAA")

        try {
            val args = Bundle()
            args.putSerializable("cat", album)
            activity.navController.navigate(R.id.action_global_imagesOfCatFragment2, args, null)

        } catch (e: Exception) {
            // Navigation errors are only printed. The outer catch drops database failures without
            // logging them.
            e.printStackTrace()
        }

    } catch (th: Throwable) {
        // Failures while loading the album are ignored
    }
}
