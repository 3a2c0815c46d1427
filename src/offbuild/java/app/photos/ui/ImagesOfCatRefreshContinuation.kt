package app.photos.ui

import androidx.recyclerview.widget.RecyclerView
import app.photos.crash.CrashReporter
import app.photos.sort.SortMode
import app.photos.util.RefreshTracker
import com.brasatia.photos.R
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImagesOfCatRefreshContinuation(private val viewModel: ImagesOfCatFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val frg = viewModel
        val positions = frg.preferredViewType()
        try {
            try {
                // Only the switch from view type 1 to 3 is handled here. Every other combination
                // falls through to the reload below.
                if (frg.adapter.viewType == 1 && positions == 3) {
                    // need to refresh layout
                    frg.adapter.viewType = 3
                    (frg.binding!!.recyclerView as RecyclerView).setHasFixedSize(frg.adapter.viewType == 3)
                    frg.layoutManager().l1(frg.adapter.viewType)
                    (frg.binding!!.recyclerView as RecyclerView).b0(frg.layoutManager().J0())
                    frg.adapter.refreshItems(frg.layoutManager().J0(), frg.layoutManager().K0())
                    frg.vMenu?.findItem(R.id.images_of_cat_view_type)?.setIcon(R.drawable.view_stream)
                    // the layout switch leaves the refresh state as it is
                    return
                }
                // failures of the reload are kept in the result and not reported
                runCatching {
                    // Only DSC and UNSEEN reload. Other sort modes go straight to clearing the
                    // loading state.
                    if (frg.sortMode == SortMode.DSC || frg.sortMode == SortMode.UNSEEN) {
                        var firstVisible = frg.adapter.getItem(0).getID()
                        var lastVisible =
                                frg.adapter.getItem(frg.layoutManager().K0()).getID()
                        // Zero in either seen bound means no stored range. When both are set, the
                        // window is narrowed: first 120 and firstSeen 150 give 150; last 900 and
                        // lastSeen 800 give 800.
                        if (frg.args.cat.lastSeenImage != 0L && frg.args.cat.firstSeenImage != 0L) {
                            firstVisible = java.lang.Long.max(firstVisible, frg.args.cat.firstSeenImage);
                            lastVisible = java.lang.Long.min(lastVisible, frg.args.cat.lastSeenImage);
                        }
                        // The loader runs on IO, and this coroutine resumes on its caller's
                        // context afterwards.
                        withContext(Dispatchers.IO) {
                            ImagesOfCatLoader(frg, firstVisible, lastVisible).invoke(this)
                        }
                    }
                }
            } catch (e: Exception) {
                // Reporting can itself throw. That is only printed, so the loading state below is
                // still cleared.
                try {
                    CrashReporter.getInstance().recordException(e)
                } catch (s: Exception) {
                    s.printStackTrace()
                }
            }
            // Loading is switched off before finish and before the tracker completes. Any
            // exception from these steps is swallowed by the outer catch.
            frg.loadingState().setLoading(false)
            frg.loadingState().finish()
            RefreshTracker.of(frg).complete()
        } catch (e: Exception) {
        }
    }
}
