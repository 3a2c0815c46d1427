package app.tasks

import android.view.View
import app.model.FavPhotoCategory
import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.FavCatsFragment
import com.brasatia.photos.frg.FavImagesOfCatFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * The favourites screens' list collectors, one class chosen by kind: kind 4 shows the albums that
 * hold favourites on FavCatsFragment (or its no-records text), kind 5 an album's favourite photos on
 * FavImagesOfCatFragment. The first list starts the screen's postponed enter transition.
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
            else -> {
                val fragment = target as FavImagesOfCatFragment
                fragment.adapter.submitList(value as List<PhotoDetails>)
                fragment.binding?.progressBar?.visibility = View.GONE
                fragment.startPostponedEnterTransition()
            }
        }
    }
}
