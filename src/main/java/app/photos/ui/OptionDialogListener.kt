/*
 * Handles a dialog choice in one of three ways picked by mode: storing and applying a night mode,
 * handing the choice to sortPhotos, or clearing the image cache in the background.
 */
package app.photos.ui

import android.content.DialogInterface
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import com.brasatia.photos.frg.ImagesOfCatFragment
import com.brasatia.photos.frg.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The mode decides what target must be: 0 a SharedPreferences, 1 an ImagesOfCatFragment, anything
 * else a SettingsFragment; a mismatch throws ClassCastException.
 */
class OptionDialogListener(val target: Any, val mode: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {//NIGHT MODE
                target as SharedPreferences
                // Choices 0 and 1 commit their mode at once, and it is written again below; 2
                // relies on that later write alone, and any other index falls back to
                // MODE_NIGHT_NO.
                val new = when (which) {
                    0 -> {
                        target.edit()
                            .putInt("NIGHT_MODE", AppCompatDelegate.MODE_NIGHT_YES).commit(); AppCompatDelegate.MODE_NIGHT_YES
                    }

                    1 -> {
                        target.edit()
                            .putInt("NIGHT_MODE", AppCompatDelegate.MODE_NIGHT_NO).commit(); AppCompatDelegate.MODE_NIGHT_NO
                    }

                    2 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM

                    else -> AppCompatDelegate.MODE_NIGHT_NO
                }
                // Stored before setDefaultNightMode, so the saved value is already current if the
                // change recreates the activity.
                target.edit().putInt("NIGHT_MODE", new).apply()
                dialog.dismiss()
                AppCompatDelegate.setDefaultNightMode(new)
            }

            1 -> {//IMAGES OF CATEGORY
                (target as ImagesOfCatFragment).sortPhotos(dialog, which)
            }

            else -> { //SETTINGS
                target as SettingsFragment
                // The cache is cleared on the IO dispatcher in the fragment's scope, so the dialog
                // dismisses without waiting.
                target.lifecycleScope.launch(Dispatchers.IO) {
                    clearImageCache(target)
                }
                dialog.dismiss()
            }
        }
    }
}
