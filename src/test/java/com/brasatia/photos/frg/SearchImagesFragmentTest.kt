/*
 * Tests the search screen of an app that has finished its first sync against the photo server.
 * Each test starts the app with screens.startSynced, which waits for all 36 photos, then opens the
 * screen from the home menu. It then either types a query and presses the search key, or taps a
 * trend. Results are read from the photo adapter's IDs, and a search counts as finished once the
 * progress bar is GONE. The "Fts" preference records whether the full-text index has been built,
 * and the last test uses it to check that the index is built only once.
 */
package com.brasatia.photos.frg

import android.preference.PreferenceManager
import android.view.View
import android.view.inputmethod.EditorInfo
import app.model.SearchTrendModel
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class SearchImagesFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own PhotoScreens, with its
     * own server and its own "api_url" preference.
     */
    private val screens = PhotoScreens()

    /**
     * closeAll stops the app and the server, drops the database singleton and tears Glide down, so
     * the next test starts from nothing.
     */
    @After
    fun close() = screens.closeAll()

    /** Opens the search screen from the home screen's menu and waits for the trends. */
    private fun open(activity: HomeActivity): SearchImagesFragment {
        (screens.shown(activity) as HomeFragment).onOptionsItemSelected(RoboMenuItem(R.id.searchMessages))
        // Six trend items are expected: a leading item that aTrendTappedRunsItsSearch skips with
        // drop(1), then the five trends.
        screens.runUntil { (screens.shown(activity) as? SearchImagesFragment)?.let { it.view != null && it.trendsAdapter.itemCount == 6 } == true }
        return screens.shown(activity) as SearchImagesFragment
    }

    /** Types [text] and presses the keyboard's search key. */
    private fun search(fragment: SearchImagesFragment, text: String) {
        fragment.binding.searchText.setText(text)
        // This runs the same editor action as the keyboard's search key.
        fragment.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun ids(fragment: SearchImagesFragment) = fragment.photoAdapter.currentList.map { it.ID }

    /**
     * An index never built reads as false, because the key is absent and the default is false.
     */
    private fun fts() = PreferenceManager.getDefaultSharedPreferences(screens.context).getBoolean("Fts", false)

    /**
     * Six photos carry the tag, and they are expected in descending ID order. The test also waits
     * for the progress bar so that the list is final, then checks that the recycler view has
     * switched from the trends adapter to the photo adapter.
     */
    @Test
    fun aWordFindsExactlyThePhotosTaggedWithIt() {
        val fragment = open(screens.startSynced())
        search(fragment, "forest")
        screens.runUntil { ids(fragment) == listOf(25, 9, 8, 7, 6, 5) && fragment.binding.searchProgressBar.visibility == View.GONE }
        assertEquals(fragment.photoAdapter, fragment.binding.recyclerview.adapter)
    }

    @Test
    fun aTrendTappedRunsItsSearch() {
        val fragment = open(screens.startSynced())
        val list = fragment.binding.recyclerview
        // Position 0 is skipped, so the trends follow in the server's order: sunset at 1, beach at
        // 2, cat at 3.
        assertEquals(listOf("sunset", "beach", "cat", "night", "coffee"), fragment.trendsAdapter.currentList.drop(1).map { (it as SearchTrendModel).Title })
        screens.runUntil { list.findViewHolderForAdapterPosition(3) != null }

        // Position 3 is therefore "cat". Tapping it must fill the search box with that word and
        // list its three photos.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        screens.runUntil { ids(fragment) == listOf(22, 21, 19) }
        assertEquals("cat", fragment.binding.searchText.text.toString())
    }

    @Test
    fun anEmptyQueryFindsNothingAndTheScreenStays() {
        val activity = screens.startSynced()
        val fragment = open(activity)
        search(fragment, "")
        // An empty query still leaves the trends view and finishes its progress. It must find
        // nothing and must not navigate away.
        screens.runUntil { !fragment.showingTrends && fragment.binding.searchProgressBar.visibility == View.GONE }
        assertEquals(emptyList<Int>(), ids(fragment))
        assertTrue(screens.shown(activity) === fragment)
    }

    @Test
    fun theIndexIsBuiltForTheFirstSearchOnly() {
        val fragment = open(screens.startSynced())
        val database = com.brasatia.photos.db.PhotosDatabase.getInstance(screens.context).openHelper.writableDatabase
        // an index left empty, as by photos stored without it, is built by the first search
        database.execSQL("DELETE FROM PhotoFts")
        // The flag is false here, so the next search must rebuild the emptied index.
        assertFalse(fts())
        search(fragment, "forest")
        screens.runUntil { ids(fragment).size == 6 }
        assertTrue(fts())

        // The index is emptied a second time after the flag is set. The search for "cat" then
        // finds nothing, and the MATCH count stays 0, which shows that the index is not rebuilt
        // while the flag holds.
        database.execSQL("DELETE FROM PhotoFts")
        search(fragment, "cat")
        screens.runUntil { !fragment.showingTrends && fragment.binding.searchProgressBar.visibility == View.GONE && ids(fragment).isEmpty() }
        assertEquals(0, screens.count("SELECT COUNT(*) FROM PhotoFts WHERE Tags MATCH 'cat'"))
    }
}
