/*
 * UI tests of the favourites tab, which lists the albums holding favourite photos with their
 * totals. Opening a row leads to that album's favourites, and unfavouriting a photo there removes
 * it. PhotoScreens starts the app and runs its first sync. Each test then reaches the tab through
 * that helper, and closeAll shuts everything after the test.
 */
package com.brasatia.photos.frg

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.imaging.ItemAction
import app.model.FavPhotoCategory
import app.photos.data.PhotoRepository
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavCatsFragmentTest {
    private val screens = PhotoScreens()

    @After
    fun close() = screens.closeAll()

    /** The screen is resumed and on view: its postponed enter transition has started. */
    private fun shown(fragment: androidx.fragment.app.Fragment) =
        fragment.lifecycle.currentState == Lifecycle.State.RESUMED && fragment.requireView().isShown

    @Test
    fun theAlbumsWithFavouritesOpenToTheirFavouritesAndUnfavouritingOneRemovesIt() {
        val activity = screens.startSynced()
        val repository = PhotoRepository(PhotosDatabase.getInstance(screens.context))
        // Favourites are set straight through the repository before the tab opens; as read back
        // below, 12 is a city photo and 1 and 3 are nature photos.
        runBlocking { listOf(1, 3, 12).forEach { repository.setFavorite(true, it) } }

        val albums = screens.tab<FavCatsFragment>(activity, R.id.favCatsFragment)
        val list = albums.binding.favCatsRecyclerview
        // Position 1 must be bound before its row can be read and clicked, and the tab must be
        // shown so its postponed transition has run.
        screens.runUntil { albums.adapter.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null && shown(albums) }
        // Albums with no favourite are left out, and the rows follow the order city, then nature.
        assertEquals(listOf("city" to 1, "nature" to 2), albums.adapter.currentList.map { (it as FavPhotoCategory).ID to it.Total })
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Nature", row.findViewById<TextView>(R.id.cat_title)!!.text)
        assertEquals("2", row.findViewById<TextView>(R.id.cat_msg_count)!!.text)
        assertEquals(View.GONE, albums.binding.noRecordsText.visibility)

        // Tapping the nature row replaces the tab with that album's favourites screen.
        row.performClick()
        screens.runUntil { screens.shown(activity) is FavImagesOfCatFragment }
        val photos = screens.shown(activity) as FavImagesOfCatFragment
        // Nature's favourites are listed with the higher id first: 3, then 1.
        screens.runUntil { photos.adapter.currentList.map { it.ID } == listOf(3, 1) && shown(photos) }
        assertEquals("Nature", photos.binding.favImagesToolbar.title)

        // The FAVORITE action on position 0 clears photo 3's favourite flag, so only photo 1 is
        // left in the list.
        photos.handleEvent(0, ItemAction.FAVORITE)
        screens.runUntil { photos.adapter.currentList.map { it.ID } == listOf(1) }
        // The database agrees: one nature favourite remains.
        assertEquals(1, screens.count("SELECT COUNT(*) FROM Photo WHERE isFavorite=1 AND Category='nature'"))
    }

    @Test
    fun noFavouritesShowsTheEmptyText() {
        val activity = screens.startSynced()
        val albums = screens.tab<FavCatsFragment>(activity, R.id.favCatsFragment)
        // With no favourites, the empty text is shown, no rows are listed and the progress bar is
        // hidden.
        screens.runUntil { albums.binding.noRecordsText.visibility == View.VISIBLE && shown(albums) }
        assertEquals(0, albums.adapter.itemCount)
        assertEquals(View.GONE, albums.binding.progressBar.visibility)
    }
}
