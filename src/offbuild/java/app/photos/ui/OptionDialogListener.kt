package app.photos.ui

import android.content.DialogInterface
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import app.imaging.SortOrder
import app.photos.data.QueryParams
import com.google.android.material.chip.Chip
import com.brasatia.photos.data.SubAlbum
import com.brasatia.photos.frg.ImagesOfCatFragment
import com.brasatia.photos.frg.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The mode decides what context must be: 0 a SharedPreferences, 1 an ImagesOfCatFragment, anything
 * else a SettingsFragment; a mismatch throws ClassCastException.
 */
class OptionDialogListener(val context: Any, val mode: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (mode) {
            0 -> {//NIGHT MODE
                context as SharedPreferences
                // Choices 0 and 1 commit at once, and the apply below writes every result again,
                // so choice 2 and unknown indexes are stored too.
                val new = when (which) {
                    0 -> {
                        context.edit()
                            .putInt("NIGHT_MODE", AppCompatDelegate.MODE_NIGHT_YES).commit(); AppCompatDelegate.MODE_NIGHT_YES
                    }

                    1 -> {
                        context.edit()
                            .putInt("NIGHT_MODE", AppCompatDelegate.MODE_NIGHT_NO).commit(); AppCompatDelegate.MODE_NIGHT_NO
                    }

                    2 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM

                    else -> AppCompatDelegate.MODE_NIGHT_NO
                }
                context.edit().putInt("NIGHT_MODE", new).apply()
                di.dismiss()
                // AppCompat recreates started activities when the mode changes, so this runs after
                // the dialog is dismissed.
                AppCompatDelegate.setDefaultNightMode(new)
            }

            1 -> {//IMAGES OF CATEGORY
                context as ImagesOfCatFragment
                context.sortOrder = when (which) {
                    0 -> SortOrder.DSC
                    1 -> SortOrder.ASC
                    2 -> SortOrder.UNSEEN
                    else -> SortOrder.DSC
                }
                // Falls back to "0", the All chip's code, when no chip is checked or the lookup
                // fails.
                val subAlbumCode = try {
                    val id = context.binding!!.ch.checkedChipId
                    val view = context.binding!!.ch.findViewById<Chip>(id)
                    if (view != null) (view.tag as SubAlbum).subCategoryCode else "0"
                } catch (e: Exception) {
                    e.printStackTrace(); "0"
                }
                // Clears the list so items in the old order are not shown while the new query
                // loads.
                context.adapter.submitList(emptyList())
                val taskParams = QueryParams(context.sortOrder, subAlbumCode)
                context.showProgressBar()
                context.imagesViewModel.value.subAlbumQuery.save(taskParams, "subalbum")
                di.dismiss()
            }

            else -> { //SETTINGS
                context as SettingsFragment
                // Clearing runs on the IO dispatcher, off the main thread.
                context.lifecycleScope.launch(Dispatchers.IO) {
                    clearImageCache(context)
                }
                di.dismiss()
            }
        }
    }
}
