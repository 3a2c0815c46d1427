/*
 * Runs the block built by LoadPhotosUpdate on the main thread with each received photo list,
 * returning only once that block has finished.
 */
package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImagesOfCatListCollector(fragment: ImagesOfCatFragment, value: List<PhotoDetails>){

        withContext(Dispatchers.Main, LoadPhotosUpdate(value, fragment, null) as suspend CoroutineScope.() -> Unit)

    }
