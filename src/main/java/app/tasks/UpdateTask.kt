package app.tasks

import android.view.View
import app.model.FavPhotoCategory
import com.brasatia.photos.data.AlbumView
import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.FavCatsFragment
import com.brasatia.photos.frg.FavImagesOfCatFragment
import com.brasatia.photos.frg.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value a flow emits to the screen it was made for; the kind tells the screen and what
 * it does with the value (4: the favourites tab shows the albums that hold favourites, or its
 * no-records text; 5: an album's favourite photos; 6: the home screen shows the albums). The
 * favourites screens' first list starts their postponed enter transition.
 */
class UpdateTask(private val target: Any, private val kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            4 -> {
                val fragment = target as FavCatsFragment
                val categories = value as List<FavPhotoCategory>
                fragment.adapter.submitList(categories)
                fragment.binding?.let {
                    it.progressBar.visibility = View.GONE
                    it.noRecordsText.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
                }
                fragment.startPostponedEnterTransition()
            }
            5 -> {
                val fragment = target as FavImagesOfCatFragment
                fragment.adapter.submitList(value as List<PhotoDetails>)
                fragment.binding?.progressBar?.visibility = View.GONE
                fragment.startPostponedEnterTransition()
            }
            6 -> {
                (target as HomeFragment).adapter.submitList(value as List<AlbumView>)
            }
        }
    }
}
