/*
 * UI tests of one album's screen, opened by PhotoScreens.open on the nature album, which holds
 * photos 1 to 9. The tests cover the toolbar title, the sort-order dialog and the sub-album chips.
 * They also check the grid and rows toggle, which is remembered in the "spans" preference. Further
 * tests open the screen at a photo that is not there, and record the seen range when back is
 * pressed.
 */
package com.brasatia.photos.frg

import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.holders.PhotoViewHolder
import com.google.android.material.chip.Chip
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ImagesOfCatFragmentTest {
    private val screens = PhotoScreens()

    @After
    fun close() = screens.close()

    @Test
    fun showsTheAlbumsNameAndPhotosInTheChosenOrder() {
        val fragment = screens.open()
        // By default the album lists its photos newest id first.
        screens.runUntil { screens.ids(fragment) == (9 downTo 1).toList() }
        val toolbar = fragment.binding.imagesToolbar
        // The title is read from the toolbar's only TextView child; a width above zero shows it
        // was laid out.
        val title = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>().single()
        assertEquals("Nature", title.text.toString())
        assertTrue(title.isShown && title.width > 0)

        // The order menu opens a choice dialog, and picking its second item switches to ascending
        // ids.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.images_of_cat_order))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        screens.runUntil { screens.ids(fragment) == (1..9).toList() }
    }

    @Test
    fun aChipNarrowsThePhotosToItsSubAlbum() {
        val fragment = screens.open()
        val chips = fragment.binding.ch
        // Waiting for all nine photos also ensures the chips exist: All plus nature's two
        // sub-albums.
        screens.runUntil { chips.childCount == 3 && screens.ids(fragment).size == 9 }
        assertEquals(listOf("All", "Sea", "Forest"), (0 until 3).map { (chips.getChildAt(it) as Chip).text.trim() })

        // The third chip, Forest, narrows the list to photos 9 down to 5.
        chips.getChildAt(2).performClick()
        screens.runUntil { screens.ids(fragment) == (9 downTo 5).toList() }
    }

    @Test
    fun theViewTypeToggleChangesTheLayoutAndIsRemembered() {
        val fragment = screens.open()
        screens.runUntil { screens.ids(fragment).size == 9 }
        // The screen opens as a three-column grid.
        assertEquals(3, fragment.layoutManager.spanCount)

        // The toggle switches to one column of PhotoViewHolder rows and stores 1 under "spans".
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.images_of_cat_view_type))
        screens.runUntil { fragment.binding.recyclerview.findViewHolderForAdapterPosition(0) is PhotoViewHolder }
        assertEquals(1, fragment.layoutManager.spanCount)
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(screens.context).getInt("spans", 0))

        // A newly opened screen reads the stored value, so it starts in rows.
        val again = screens.open()
        assertEquals(1, again.adapter.layoutMode)
        assertEquals(1, again.layoutManager.spanCount)
    }

    @Test
    fun anAlbumOpenedAtAPhotoThatIsGoneShowsItsPhotos() {
        // Photo 99 is not in the album; the screen still lists all nine photos and hides its
        // progress bar.
        val fragment = screens.open(imageToShow = 99)
        screens.runUntil { screens.ids(fragment) == (9 downTo 1).toList() && fragment.binding.progressBar.visibility == android.view.View.GONE }
    }

    @Test
    fun backLeavesTheScreenAndSavesWhatWasSeen() {
        val fragment = screens.open()
        // Only after layout does a last visible position exist.
        screens.runUntil { screens.ids(fragment).size == 9 && fragment.layoutManager.findLastVisibleItemPosition() >= 0 }
        // lastSeen is the id of the lowest photo on screen.
        val lastSeen = screens.ids(fragment)[fragment.layoutManager.findLastVisibleItemPosition()]
        val activity = fragment.requireActivity() as HomeActivity

        activity.onBackPressedDispatcher.onBackPressed()
        screens.runUntil { activity.navController.currentDestination!!.id == R.id.homeFragment }
        val album = runBlocking { screens.dao.getAlbumById("nature")!! }
        // The first seen image is the top row, photo 9. Because lastSeen is below 9, the two
        // stored ends differ.
        assertEquals(9, album.FirstSeenImage)
        assertEquals(lastSeen, album.LastSeenImage)
        assertTrue(lastSeen < 9)
    }
}
