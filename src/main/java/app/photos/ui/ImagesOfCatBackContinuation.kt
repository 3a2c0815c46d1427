/*
 * Handles leaving the images-of-category screen. In one case it only switches the grid layout and
 * stays on the screen. Otherwise, for some sort orders, it stores a range of seen photo IDs and
 * then navigates up. Errors in the layout switch are sent to Crashlytics. Anything thrown while
 * removing the back callback or navigating is dropped.
 */
package app.photos.ui

import androidx.navigation.fragment.findNavController
import app.photos.data.SortOrder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brasatia.photos.R
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImagesOfCatBackContinuation(private val fragment: ImagesOfCatFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val spanCount = fragment.getSpanCount()
        try {
            try {
                // Example: with layoutMode 1 and a span count of 3, layoutMode becomes 3 and is
                // reused as the new span count. The current visible range is then re-spanned and
                // the menu icon is changed.
                if (fragment.adapter.layoutMode == 1 && spanCount == 3) {
                    // need to refresh layout
                    fragment.adapter.layoutMode = 3
                    fragment.binding!!.recyclerview.setHasFixedSize(fragment.adapter.layoutMode == 3)
                    fragment.layoutManager.spanCount = fragment.adapter.layoutMode
                    fragment.binding!!.recyclerview.scrollToPosition(fragment.layoutManager.findFirstVisibleItemPosition())
                    fragment.adapter.refreshSpans(fragment.layoutManager.findFirstVisibleItemPosition(), fragment.layoutManager.findLastVisibleItemPosition())
                    fragment.vMenu.findItem(R.id.images_of_cat_view_type)?.setIcon(R.drawable.view_stream)
                    // the layout switch leaves the refresh state as it is
                    return
                }
                // failures of the reload are kept in the result and not reported
                runCatching {
                    // Only descending and unseen orders record a seen window; other orders go
                    // straight to navigation.
                    if (fragment.sortOrder == SortOrder.DSC || fragment.sortOrder == SortOrder.UNSEEN) {
                        // The first ID comes from adapter position 0 and the last from the last
                        // visible position.
                        var firstVisible = fragment.adapter.getPhoto(0).ID
                        var lastVisible =
                                fragment.adapter.getPhoto(fragment.layoutManager.findLastVisibleItemPosition()).ID
                        // When both stored bounds are non-zero, first takes the larger and last
                        // the smaller of the visible and stored values. For example, visible 120
                        // and 80 with stored 100 and 60 give 120 and 60.
                        if (fragment.category.cat.LastSeenImage != 0 && fragment.category.cat.FirstSeenImage != 0) {
                            firstVisible = maxOf(firstVisible, fragment.category.cat.FirstSeenImage);
                            lastVisible = minOf(lastVisible, fragment.category.cat.LastSeenImage);
                        }
                        // The save runs on the IO dispatcher, and this coroutine waits for it
                        // before turning off the callback and navigating up.
                        withContext(Dispatchers.IO) {
                            fragment.saveSeenWindow(firstVisible, lastVisible)
                        }
                    }
                }
            } catch (e: Exception) {
                // Reporting is wrapped so that a Crashlytics failure only prints a stack trace and
                // navigation still follows.
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (s: Exception) {
                    s.printStackTrace()
                }
            }
            // The back callback is switched off and removed before navigating up. Any exception
            // from these steps is swallowed by the outer catch.
            fragment.callback.isEnabled = false
            fragment.callback.remove()
            fragment.findNavController().navigateUp()
        } catch (e: Exception) {
        }
    }
}
