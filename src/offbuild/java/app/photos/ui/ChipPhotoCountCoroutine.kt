package app.photos.ui

import android.database.Cursor
import com.google.android.material.chip.Chip
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.SubAlbum

suspend fun ChipPhotoCountCoroutine(
    fragment: ImagesOfCatFragment,
    subAlbum: SubAlbum,
    chip: Chip,
) {
    val albumDao = fragment.getDatabase().albumDao()
    // Counts the photos of the sub album straight from the database
    val photoCount: Int? = if (albumDao != null) {
        // The sub category code is bound to the placeholder, not concatenated into the SQL.
        val query = e2.g0_2.b(1, "SELECT count(ID) FROM PhotoDetails where SubCategory=?")
        query.m(1, subAlbum.subCategoryCode)
        val database = albumDao.database
        database.b()
        val cursor: Cursor = z2.f_2.x(database, query)
        try {
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.n()
        }
    } else {
        null
    }
    withContext(Dispatchers.Main){
            // AddChipUpdate receives null when no DAO was available.
            AddChipUpdate(photoCount, fragment, chip)

    }
}
