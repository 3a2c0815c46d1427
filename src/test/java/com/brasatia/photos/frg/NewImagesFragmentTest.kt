package com.brasatia.photos.frg

import app.ui.holders.PhotoViewHolder
import com.brasatia.photos.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class NewImagesFragmentTest {
    private val screens = ListScreens()

    @After
    fun close() = screens.close()

    private fun ids(fragment: NewImagesFragment) = fragment.adapter.currentList.map { it.ID }

    @Test
    fun theTabShowsWhatTheLastUpdateAddedAndOpeningItClearsTheBadge() {
        screens.start()
        val added = listOf(screens.server.catalogue.addPhoto("city", "night", "night market", "12.png"),
            screens.server.catalogue.addPhoto("animals", "cats", "cat garden", "20.png")).map { it.id }
        // the app's next start syncs the update: the earlier photos are no longer new, the added
        // ones are
        val activity = screens.start(38)
        activity.binding.bottomNav.getOrCreateBadge(R.id.newImagesFragment).number = 2

        val fragment = screens.tab<NewImagesFragment>(activity, R.id.newImagesFragment)
        screens.runUntil { ids(fragment) == added.reversed() }
        assertEquals(2, screens.count("SELECT COUNT(*) FROM Photo WHERE IsNew=1"))
        assertNull(activity.binding.bottomNav.getBadge(R.id.newImagesFragment))
    }

    @Test
    fun theViewTypeToggleAndTheBackKeySwitchBetweenGridAndStream() {
        val activity = screens.start()
        val fragment = screens.tab<NewImagesFragment>(activity, R.id.newImagesFragment)
        val list = fragment.binding!!.newImagesRecyclerview
        screens.runUntil { ids(fragment) == (36 downTo 1).toList() && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(3, fragment.layoutManager.spanCount)

        fragment.onOptionsItemSelected(RoboMenuItem(R.id.new_images_view_type))
        screens.runUntil { list.findViewHolderForAdapterPosition(0) is PhotoViewHolder }
        assertEquals(1, fragment.layoutManager.spanCount)

        // back returns to the grid first, then leaves the tab
        activity.onBackPressedDispatcher.onBackPressed()
        screens.runUntil { list.findViewHolderForAdapterPosition(0).let { it != null && it !is PhotoViewHolder } }
        assertEquals(3, fragment.layoutManager.spanCount)
        activity.onBackPressedDispatcher.onBackPressed()
        screens.runUntil { activity.navController.currentDestination!!.id == R.id.homeFragment }
    }

}
