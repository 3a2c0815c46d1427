package app.photos.ui

import android.view.View
import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImagesOfCatListCollector(fragment: ImagesOfCatFragment, value: List<PhotoDetails>){

        withContext(Dispatchers.Main){
            val LoadPhotosUpdate = fun (value: List<PhotoDetails>, fragment: ImagesOfCatFragment){
                // The adapter gets the list with ads added, but the visibility checks below use
                // the original list.
                fragment.adapter.setItems(fragment.addAdsToList(value))
                fragment.binding.apply {
                    progressBar.visibility = View.GONE
                    // An empty list hides the recycler view and shows emptyView; a non-empty list
                    // does the reverse.
                    imageRecyclerView.visibility =
                        if (value.isEmpty()) View.GONE else View.VISIBLE
                    emptyView.visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
                }
            }
            LoadPhotosUpdate(value, fragment)

        }

    }
