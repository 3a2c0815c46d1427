/*
 * Fills the sub-album chip group with an All chip and one inflated chip per sub-album, attaches
 * the selection listener, then starts the photo query for All and scrolls the row to its end.
 */
package app.photos.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.model.SubAlbum
import app.photos.data.PhotoQuery
import com.google.android.material.chip.Chip
import com.brasatia.photos.R
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

//SubCategory Chips Builder
suspend fun ImagesOfCatFragment.ChipsBuilder(chip: Chip, data: List<SubAlbum>?) {
    // All carries sub-category code "0", the code the first query below is built from.
    val all = SubAlbum(0, "", "0", getString(R.string.all))
    chip.text = "   ${all.Name}   "
    chip.isCheckable = true
    chip.tag = all
    chip.id = ViewCompat.generateViewId()
    binding!!.ch.addView(chip) //Add All Chip
    data?.forEach { subAlbum ->
        val chipItem = layoutInflater.inflate(R.layout.chips, binding!!.ch, false) as Chip
        chipItem.text = "   ${subAlbum.Name}   "
        chipItem.isCheckable = true
        chipItem.tag = subAlbum
        chipItem.id = ViewCompat.generateViewId()
        // withContext suspends until each count load finishes, so chips are handled one at a time;
        // a null list goes straight to the All selection.
        withContext(Dispatchers.IO) {
            ChipPhotoCountCoroutine(this@ChipsBuilder, subAlbum, chipItem)
        }
    }
    binding!!.ch.check(chip.id)
    binding!!.ch.setOnCheckedStateChangeListener(ImagesOfCatHelpHandler(this, 2))
    // The row is shown only when it holds a chip besides All.
    binding!!.ch.visibility = if (binding!!.ch.childCount > 1) View.VISIBLE else View.GONE
    val subCategoryCode = (chip.tag as SubAlbum).SubCategoryCode
    val query = PhotoQuery(this.sortOrder, subCategoryCode)
    delay(1000)
    if (imagesViewModel.value.setQuery(query) || adapter.itemCount == 0) showProgressBar()
    // Scroll the chip row to its end
    if (binding!!.ch.isVisible) binding!!.sccc.fullScroll(View.FOCUS_RIGHT)
}
