package app.photos.ui

import android.os.CancellationSignal
import com.google.android.material.chip.Chip
import com.brasatia.photos.frg.ImagesOfCatFragment
import app.photos.query.PhotoQueryTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSubAlbums(fragment: ImagesOfCatFragment, chip: Chip) {
    // Failures while loading are swallowed
    runCatching {
        val dao = fragment.database.albumDao()
        // A missing DAO still reaches ChipsBuilder with a null result, so chips are built either
        // way.
        val result = if (dao == null) {
            null
        } else {
            val id = fragment.category.category.ID
            val query = e2.g0_2.b(1, "SELECT * FROM SubAlbum where CategoryCode= ? and Orders > 0 order by id")
            // Binds the category ID to the only placeholder, at index 1.
            query.m(1, id)
            val signal = CancellationSignal()
            e2.i_2.c(dao.db, signal, PhotoQueryTask(dao, query, 1))
        }
        // An exception before this point skips ChipsBuilder entirely.
        withContext(Dispatchers.Main) {
            ChipsBuilder(fragment, chip, result)
        }
    }
}
