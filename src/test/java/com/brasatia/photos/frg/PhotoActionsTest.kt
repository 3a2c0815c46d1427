/*
 * UI tests of the actions on a photo in an album: favourite, save to the gallery, share, copy a
 * link, delete and return a pick. Most tests use rows(), which opens the nature album at photo 5
 * and scrolls back so photo 9's row is bound. Links handed out through the provider are checked by
 * reading the file they name under the cache directory. That content is compared with image9, the
 * bytes the server holds for photo 9. The save and pick tests start the app themselves, because
 * each needs its own activity, intent or extra photo row.
 */
package com.brasatia.photos.frg

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import app.model.Photo
import app.ui.holders.PhotoViewHolder
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import photoserver.PhotoServer
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class PhotoActionsTest {
    private val screens = PhotoScreens()
    private val context = screens.context
    /**
     * Reference bytes, read from the server's data directory, for checking every saved, shared,
     * copied or picked file.
     */
    private val image9 = PhotoServer.DATA.resolve("images/9.png").toFile().readBytes()

    @After
    fun close() = screens.close()

    /** The album in rows with their actions (opened at a photo), the first row (photo 9) shown. */
    private fun rows(): Pair<ImagesOfCatFragment, () -> PhotoViewHolder> {
        val fragment = screens.open(imageToShow = 5)
        // The holder is looked up anew on each call because the list rebinds its rows; the lookup
        // returns null while position 0 is not bound.
        val row = { fragment.binding.recyclerview.findViewHolderForAdapterPosition(0) as PhotoViewHolder? }
        screens.runUntil { screens.ids(fragment).size == 9 }
        // Scrolls back to the top, because opening at photo 5 may leave position 0 off screen.
        fragment.binding.recyclerview.scrollToPosition(0)
        screens.runUntil { row() != null }
        return fragment to { row()!! }
    }

    /**
     * Reads one integer column of the photo's row; moveToFirst has to run before getInt.
     */
    private fun flag(column: String, id: Int) = PhotosDatabase.getInstance(context).query("SELECT $column FROM Photo WHERE ID=$id", null)
        .use { it.moveToFirst(); it.getInt(0) }

    /**
     * Reads the message text of the newest dialog.
     */
    private fun shownText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.t2)!!.text.toString()

    /**
     * The content view of the most recent popup window the app opened.
     */
    private fun popup() = shadowOf(context).latestPopupWindow.contentView

    /** The file behind one of the app's provider links (cache-path "images"). */
    private fun bytes(uri: Uri) = java.io.File(context.cacheDir, uri.path!!).readBytes()

    @Test
    fun favouriteSetsTheFlagInTheDatabaseAndTheHeartFollows() {
        val (fragment, row) = rows()
        // The row's heart sets the favourite flag in the database, and the icon switches to the
        // filled heart.
        row().favoriteIcon.performClick()
        screens.runUntil { flag("isFavorite", 9) == 1 && shadowOf(row().favoriteIcon.drawable).createdFromResId == R.drawable.heart }

        // the options window's heart clears it again
        fragment.showOptionsWindow(fragment.adapter.getPhoto(0))
        val heart = popup().findViewById<android.widget.ImageView>(R.id.fav_icon)!!
        assertEquals(R.drawable.heart, shadowOf(heart.drawable).createdFromResId)
        // option3 in that window clears the flag, and the heart there goes back to the outline.
        popup().findViewById<android.view.View>(R.id.option3)!!.performClick()
        screens.runUntil { flag("isFavorite", 9) == 0 && shadowOf(heart.drawable).createdFromResId == R.drawable.ic_baseline_favorite_border_24 }
    }

    @Test
    fun saveWritesThePhotoToTheGallery() {
        val written = ByteArrayOutputStream()
        val resolver = shadowOf(context.contentResolver)
        // Writes to the insert's uri with 1 appended are captured in memory.
        resolver.registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")) { written }
        val (_, row) = rows()
        // The save icon opens a popup, and its option4 starts the download and the write.
        row().itemView.findViewById<android.view.View>(R.id.save_img_icon)!!.performClick()
        screens.runUntil { shadowOf(context).latestPopupWindow?.isShowing == true }
        popup().findViewById<android.view.View>(R.id.option4)!!.performClick()
        // The wait lasts until the whole image has been written.
        screens.runUntil { written.size() == image9.size }

        // Exactly one row is inserted into the external images table, named after the image file.
        val insert = resolver.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("9.png", insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertArrayEquals(image9, written.toByteArray())
        // After the write, a dialog reports the save.
        screens.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(context.getString(R.string.saved), shownText())
    }

    @Test
    fun aSaveThatCannotDownloadSaysSo() {
        val activity = screens.start()
        // Photo 37 is newer than the synced photos, so it lists first, and its image path is not
        // on the server.
        runBlocking { screens.dao.insertPhotos(listOf(Photo(37, 64, 96, "/u/missing.png", "", "", "/t/missing.png", "nature", "sea", false, false))) }
        val fragment = screens.open(activity = activity)
        screens.runUntil { screens.ids(fragment).firstOrNull() == 37 && fragment.binding.recyclerview.findViewHolderForAdapterPosition(0) != null }
        // A long click opens the options popup, whose option4 saves.
        fragment.binding.recyclerview.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        screens.runUntil { shadowOf(context).latestPopupWindow?.isShowing == true }
        popup().findViewById<android.view.View>(R.id.option4)!!.performClick()
        screens.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The failed download shows the failure text, and nothing is inserted into the gallery.
        assertEquals(context.getString(R.string.toast_failed), shownText())
        assertTrue(shadowOf(context.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun shareSendsThePhotoThroughTheFileProviderToAnyAppOrToWhatsApp() {
        val (fragment, row) = rows()
        val activity = shadowOf(fragment.requireActivity())
        row().itemView.findViewById<android.view.View>(R.id.share_image_to_all)!!.performClick()
        // Sharing starts an activity, possibly after background work, so the test waits for it.
        screens.runUntil { activity.peekNextStartedActivity() != null }
        val chooser = activity.nextStartedActivity
        // The general share wraps an ACTION_SEND in a chooser and passes the image as a provider
        // link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.brasatia.photos.provider", stream.authority)
        assertArrayEquals(image9, bytes(stream))

        // Installing a package named com.whatsapp makes the second share button send straight to
        // it.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        row().itemView.findViewById<android.view.View>(R.id.share_image_to_wa)!!.performClick()
        screens.runUntil { activity.peekNextStartedActivity() != null }
        val direct = activity.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, direct.action)
        // The direct share is a plain ACTION_SEND aimed at that package, with no chooser.
        assertEquals("com.whatsapp", direct.`package`)
        assertArrayEquals(image9, bytes(direct.getParcelableExtra(Intent.EXTRA_STREAM)!!))
    }

    @Test
    fun copyPutsThePhotosLinkOnTheClipboard() {
        val (_, row) = rows()
        row().itemView.findViewById<android.view.View>(R.id.copy_img_icon)!!.performClick()
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        screens.runUntil { clipboard.hasPrimaryClip() }
        // The clip carries a provider link to the image instead of text.
        val uri = clipboard.primaryClip!!.getItemAt(0).uri
        assertEquals("com.brasatia.photos.provider", uri.authority)
        assertArrayEquals(image9, bytes(uri))
    }

    @Test
    fun copyTakesALinkWhoseNameHasNoExtension() {
        // The server serves its images from a temporary directory that holds one file without an
        // extension.
        val images = java.nio.file.Files.createTempDirectory("images")
        java.nio.file.Files.write(images.resolve("plain"), image9)
        screens.server.catalogue.images = images
        val activity = screens.start()
        runBlocking { screens.dao.insertPhotos(listOf(Photo(37, 64, 96, "/u/plain", "", "", "/t/plain", "nature", "sea", false, false))) }
        // Opening at photo 37 puts the screen in rows, so the wait is for a PhotoViewHolder.
        val fragment = screens.open(imageToShow = 37, activity = activity)
        screens.runUntil { screens.ids(fragment).firstOrNull() == 37 && fragment.binding.recyclerview.findViewHolderForAdapterPosition(0) is PhotoViewHolder }
        fragment.binding.recyclerview.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.copy_img_icon)!!.performClick()
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        screens.runUntil { clipboard.hasPrimaryClip() }
        // The copied link still resolves to the file's bytes.
        assertArrayEquals(image9, bytes(clipboard.primaryClip!!.getItemAt(0).uri))
    }

    @Test
    fun deleteFromTheOptionsWindowTakesTheRowAway() {
        val fragment = screens.open()
        screens.runUntil { screens.ids(fragment).size == 9 && fragment.binding.recyclerview.findViewHolderForAdapterPosition(0) != null }
        // In the default grid, a long click on the first cell opens the options popup, and option1
        // deletes.
        fragment.binding.recyclerview.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        screens.runUntil { shadowOf(context).latestPopupWindow?.isShowing == true }
        popup().findViewById<android.view.View>(R.id.option1)!!.performClick()
        // Photo 9 disappears from the list, and its row is gone from the database.
        screens.runUntil { screens.ids(fragment) == (8 downTo 1).toList() }
        assertEquals(0, PhotosDatabase.getInstance(context).query("SELECT COUNT(*) FROM Photo WHERE ID=9", null)
            .use { it.moveToFirst(); it.getInt(0) })
    }

    @Test
    fun pickReturnsTheChosenPhotoToTheCaller() {
        // the first start syncs; another app then opens it to pick a photo
        screens.start()
        // The first start runs the sync; closing the host lets the next start open the app for
        // another caller's pick.
        screens.host.close()
        val fragment = screens.open(activity = screens.start(Intent(Intent.ACTION_PICK)))
        screens.runUntil { screens.ids(fragment).size == 9 && fragment.binding.recyclerview.findViewHolderForAdapterPosition(0) != null }
        // In a pick, tapping a photo ends the activity instead of opening the photo.
        fragment.binding.recyclerview.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val activity = fragment.requireActivity()
        screens.runUntil { activity.isFinishing }
        // The result is RESULT_OK, with a provider link to photo 9's bytes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent.data!!
        assertEquals("com.brasatia.photos.provider", picked.authority)
        assertArrayEquals(image9, bytes(picked))
    }
}
