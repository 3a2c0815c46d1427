/*
 * Robolectric tests that open the app database through PhotosDatabase.getInstance and read back
 * rows through the DAO, PhotoRepository and the view models. Each test that needs data first calls
 * sync(), which writes rows in the same order a sync does. That data is three photos in two
 * albums, followed by the album rows. The database is opened when the test instance is built.
 * close() shuts it after each test and clears the shared instance, so every test starts from a
 * fresh file.
 */
package com.brasatia.photos.db

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.model.Album
import app.model.AlbumData
import app.model.Photo
import app.photos.data.CategoryViewModel
import app.photos.data.PhotoListViewModel
import app.photos.data.PhotoQuery
import app.photos.data.PhotoRepository
import app.photos.data.PhotosLoaded
import app.photos.data.SortOrder
import app.photos.data.PhotoListState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The database needs no more than a plain Application.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PhotosDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * getInstance hands back a shared instance; the first test asserts that a second call returns
     * this same object.
     */
    private val database = PhotosDatabase.getInstance(context)
    private val dao = database.photoDao()

    @After
    fun close() {
        database.close()
        // Clearing the shared instance lets the next test's getInstance open a new database
        // instead of returning this closed one.
        PhotosDatabase.instance = null
    }

    /**
     * Only the id, album, tags and new flag vary; size, sub-album and favourite flag are fixed,
     * and both image paths are built from the id.
     */
    private fun photo(id: Int, album: String, tags: String, new: Boolean) =
        Photo(id, 640, 480, "/u/$id.png", tags, "", "/t/$id.png", album, "sub", false, new)

    // What a sync writes: a page of photos, then the albums.
    private suspend fun sync() {
        // Album sea gets photo 1 (not new) and photo 2 (new); album city gets photo 3 (new).
        dao.insertPhotos(listOf(photo(1, "sea", "wave blue", false), photo(2, "sea", "sand", true), photo(3, "city", "street", true)))
        // The AlbumData counts are written as zero, yet the album view reads 2 and 1 for sea, so
        // the counts come from the photo rows.
        dao.replaceAlbums(listOf(AlbumData("sea", 0, 0), AlbumData("city", 0, 0)),
            listOf(Album("sea", 1, "/c/sea.png", "Sea", true), Album("city", 2, "/c/city.png", "City", true)))
    }

    /**
     * The cast fails unless the model is in the PhotosLoaded state; first() takes the current list
     * from its data flow, so a later call sees later writes without a reload.
     */
    private suspend fun ids(model: PhotoListViewModel) = (model.uiState.value as PhotosLoaded).data.first().map { it.ID }

    @Test
    fun aFreshInstallOpensTheDatabase() = runBlocking {
        // An empty database has no last photo id.
        assertNull(dao.getLastPhotoId())
        assertTrue(context.getDatabasePath("photos.db").isFile)
        assertSame(database, PhotosDatabase.getInstance(context))
    }

    @Test
    fun writtenPhotosAppearInTheAlbumViewWithTheirCounts() = runBlocking {
        sync()
        val sea = dao.getAlbumById("sea")!!
        // Sea holds photos 1 and 2, and only photo 2 is new.
        assertEquals(listOf(2, 1), listOf(sea.PhotosCount, sea.NewPhotosCount))
        // A later sync writes the same album again: it is updated, and the counts stay the photos'.
        dao.replaceAlbums(listOf(AlbumData("sea", 9, 9)), listOf(Album("sea", 1, "/c/sea.png", "Seaside", true)))
        val seaside = dao.getAlbumById("sea")!!
        // The name is taken from the new Album, while the 9s written in AlbumData are not used.
        assertEquals(listOf("Seaside", "2", "1"), listOf(seaside.Name, "${seaside.PhotosCount}", "${seaside.NewPhotosCount}"))
    }

    @Test
    fun aFavouriteSetAndClearedIsReadBack() = runBlocking {
        sync()
        val repository = PhotoRepository(database)
        val model = PhotoListViewModel(repository)
        // The flag comes first, then the photo id.
        repository.setFavorite(true, 2)
        model.loadFavoritePhotos("sea")
        assertEquals(listOf(2), ids(model))
        repository.setFavorite(false, 2)
        model.loadFavoritePhotos("sea")
        // Once no favourite is left, the state is the Empty object rather than a loaded empty
        // list.
        assertSame(PhotoListState.Empty, model.uiState.value)
    }

    @Test
    fun theSearchFindsAPhotoByATag() = runBlocking {
        sync()
        val model = PhotoListViewModel(PhotoRepository(database))
        // "wave" matches photo 1's tags "wave blue" and no other photo's.
        model.searchPhotos("wave")
        assertEquals(listOf(1), ids(model))
    }

    @Test
    fun removingAndClearingTheNewFlagChangeTheNewPhotos() = runBlocking {
        sync()
        val model = PhotoListViewModel(PhotoRepository(database))
        model.loadNewPhotos()
        // The new photos come newest id first.
        assertEquals(listOf(3, 2), ids(model))
        dao.deletePhotos(listOf(3))
        // The same loaded flow drops photo 3 after the delete, with no new load call.
        assertEquals(listOf(2), ids(model))
        // Before its last page a sync clears the flags from the newest photo already seen up.
        dao.updateFromId(dao.getLatestId()!!)
        // After the flags are cleared, no photo is new.
        assertEquals(emptyList<Int>(), ids(model))
    }

    @Test
    fun anAlbumShowsItsPhotosInTheChosenOrder() = runBlocking {
        sync()
        val model = CategoryViewModel(PhotoRepository(database), SavedStateHandle(), "sea", 0, 0)
        // setQuery returns true when the query differs from the current one.
        assertTrue(model.setQuery(PhotoQuery(SortOrder.ASC, "0")))
        // Ascending order lists sea's photos as 1, then 2.
        assertEquals(listOf(1, 2), model.allPhotos.first().map { it.ID })
        // Setting an equal query again returns false.
        assertFalse(model.setQuery(PhotoQuery(SortOrder.ASC, "0")))
    }
}
