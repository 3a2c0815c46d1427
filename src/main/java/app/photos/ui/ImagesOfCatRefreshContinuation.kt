package app.photos.ui

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.photos.data.SortOrder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brasatia.photos.R
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImagesOfCatRefreshContinuation(private val viewModel: ImagesOfCatFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val frg = viewModel
        val positions = frg.getSpanCount()
        try {
            try {
                // Only the switch from view type 1 to 3 is handled here. Every other combination
                // falls through to the reload below.
                if (frg.adapter.layoutMode == 1 && positions == 3) {
                    // need to refresh layout
                    frg.adapter.layoutMode = 3
                    (frg.binding!!.recyclerview as RecyclerView).setHasFixedSize(frg.adapter.layoutMode == 3)
                    frg.layoutManager.spanCount = frg.adapter.layoutMode
                    (frg.binding!!.recyclerview as RecyclerView).scrollToPosition(frg.layoutManager.findFirstVisibleItemPosition())
                    frg.adapter.refreshSpans(frg.layoutManager.findFirstVisibleItemPosition(), frg.layoutManager.findLastVisibleItemPosition())
                    frg.vMenu.findItem(R.id.images_of_cat_view_type)?.setIcon(R.drawable.view_stream)
                    // the layout switch leaves the refresh state as it is
                    return
                }
                // failures of the reload are kept in the result and not reported
                runCatching {
                    // Only DSC and UNSEEN reload. Other sort modes go straight to clearing the
                    // loading state.
                    if (frg.sortOrder == SortOrder.DSC || frg.sortOrder == SortOrder.UNSEEN) {
                        var firstVisible = frg.adapter.getPhoto(0).ID
                        var lastVisible =
                                frg.adapter.getPhoto(frg.layoutManager.findLastVisibleItemPosition()).ID
                        // Zero in either seen bound means no stored range. When both are set, the
                        // window is narrowed: first 120 and firstSeen 150 give 150; last 900 and
                        // lastSeen 800 give 800.
                        if (frg.category.cat.LastSeenImage != 0 && frg.category.cat.FirstSeenImage != 0) {
                            firstVisible = maxOf(firstVisible, frg.category.cat.FirstSeenImage);
                            lastVisible = minOf(lastVisible, frg.category.cat.LastSeenImage);
                        }
                        // The loader runs on IO, and this coroutine resumes on its caller's
                        // context afterwards.
                        withContext(Dispatchers.IO) {
                            frg.saveSeenWindow(firstVisible, lastVisible)
                        }
                    }
                }
            } catch (e: Exception) {
                // Reporting can itself throw. That is only printed, so the loading state below is
                // still cleared.
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (s: Exception) {
                    s.printStackTrace()
                }
            }
            // Loading is switched off before finish and before the tracker completes. Any
            // exception from these steps is swallowed by the outer catch.
            frg.callback.isEnabled = false
            frg.callback.remove()
            frg.findNavController().navigateUp()
        } catch (e: Exception) {
        }
    }
}
