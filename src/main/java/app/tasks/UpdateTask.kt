package app.tasks

import com.brasatia.photos.data.AlbumView
import com.brasatia.photos.frg.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value a flow emits to the screen it was made for; the kind tells the screen and what
 * it does with the value (6: the home screen shows the albums).
 */
class UpdateTask(private val target: Any, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            6 -> {
                @Suppress("UNCHECKED_CAST")
                (target as HomeFragment).adapter.submitList(value as List<AlbumView>)
            }
        }
    }
}
