/*
 * Turns a PhotoQuery into values for a FlowCollector in one of two ways, chosen by kind. With kind
 * 0 it reads the repository, category and id bounds from a CategoryViewModel. It picks one of the
 * raw SQL queries from whether a sub-album is set and from the sort order, then forwards every
 * result of the resulting Room flow to the collector, so invoke suspends for as long as that flow
 * is collected. With any other kind it calls the captured function once and emits its result.
 */
package app.photos.data

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.photos.query.PhotoQueryTask
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind 0 runs a category query through the CategoryViewModel held in captured. Any other kind calls
 * captured as a suspend function and emits its one result.
 */
class PhotoQueryFlow(
    private val kind: Int,
    private val captured: Any,
) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: PhotoQuery) {
        if (kind == 0) {
            // A kind of 0 with anything but a CategoryViewModel throws ClassCastException.
            val viewModel = captured as CategoryViewModel
            val repository = viewModel.photoRepository
            val cat = viewModel.category
            val photosOrder = value.photosOrder
            // A subAlbum of "0" means no SubCategory filter; any other string, such as "2", is
            // bound as the SubCategory value.
            val flow = if (value.subAlbum == "0") {
                // Branches follow SortOrder ordinals 0..3, so reordering that enum changes which
                // query runs.
                when (photosOrder.ordinal) {
                    0 -> repository.database.photoDao()?.let {
                        // The second argument to acquire equals the number of ? placeholders in the
                        // SQL. Keep the two in step when editing a query.
                        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where Category=? order by ID desc", 1)
                        // Bind indexes start at 1 and follow the order of the ? placeholders in
                        // the SQL.
                        statement.bindString(1, cat)
                        // The table array tells Room which tables to watch; a write to
                        // PhotoDetails re-runs this query and emits a new list.
                        CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 3))
                    }
                    1 -> repository.database.photoDao()?.let {
                        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where Category=? order by ID asc", 1)
                        statement.bindString(1, cat)
                        CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 5))
                    }
                    2 -> repository.database.photoDao()?.let {
                        // Ordinal 2 keeps ids outside the bounds taken from the view model. With
                        // afterId 50 and beforeId 20, ids 20 through 50 are dropped, but with
                        // afterId 20 and beforeId 50 every id passes.
                        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where Category=? and (id>? or id<?) order by ID desc", 3)
                        statement.bindString(1, cat)
                        statement.bindLong(2, viewModel.afterId.toLong())
                        statement.bindLong(3, viewModel.beforeId.toLong())
                        CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 8))
                    }
                    3 -> repository.database.photoDao()?.let {
                        // Random() is evaluated each time the query runs, so every re-run after a
                        // table change can return a different set of up to 200 rows.
                        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where Category=? order by Random() limit 200", 1)
                        statement.bindString(1, cat)
                        CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 7))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                val subAlbum = value.subAlbum
                when (photosOrder.ordinal) {
                    0 -> repository.database.photoDao()?.let {
                        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where Category=? and SubCategory=? order by ID desc", 2)
                        statement.bindString(1, cat)
                        statement.bindString(2, subAlbum)
                        CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 4))
                    }
                    1 -> repository.database.photoDao()?.let {
                        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where Category=? and SubCategory=? order by ID asc", 2)
                        statement.bindString(1, cat)
                        statement.bindString(2, subAlbum)
                        CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 6))
                    }
                    2 -> repository.database.photoDao()?.let {
                        // Uses the same id-bound filter as ordinal 2 without a sub-album, but the
                        // sub-album is bound second, so the bounds move to positions 3 and 4.
                        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where Category=? and SubCategory=?  and (id>? or id<?) order by ID desc", 4)
                        statement.bindString(1, cat)
                        statement.bindString(2, subAlbum)
                        statement.bindLong(3, viewModel.afterId.toLong())
                        statement.bindLong(4, viewModel.beforeId.toLong())
                        CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 9))
                    }
                    // random order only filters by category
                    3 -> repository.database.photoDao()?.let {
                        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where Category=? order by Random() limit 200", 1)
                        statement.bindString(1, cat)
                        CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 7))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }!!
            // Room flows keep watching their tables, so this call normally returns only when the
            // collecting coroutine is cancelled.
            flow.collect(collector)
        } else {
            // The function's single return value is the only emission, and invoke returns right
            // after it.
            val function = captured as suspend (PhotoQuery) -> Any?
            collector.emit(function(value))
        }
    }
}
