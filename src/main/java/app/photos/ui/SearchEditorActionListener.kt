/*
 * Starts an image search when the keyboard's search action is pressed. It reads the field's text,
 * hides the soft keyboard, shows the progress bar and passes the text to the fragment's search.
 * Any other action returns false, so default handling continues.
 */
package app.photos.ui

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import com.google.android.material.textfield.TextInputEditText
import com.brasatia.photos.frg.SearchImagesFragment

class SearchEditorActionListener(
    private val fragment: SearchImagesFragment,
    private val searchText: TextInputEditText
) :
    OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // The search action is always reported as handled, even when a step below throws, because
        // the exception is swallowed.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                // The text is taken from the view that raised the event; a null view throws here
                // and the whole search is skipped.
                val searchStr: String = v!!.text.toString()
                (fragment.requireContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(
                        searchText.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                fragment.binding.searchProgressBar.visibility = View.VISIBLE
                fragment.searchImages(searchStr)
            } catch (e: Exception) {
            }
            true
        } else false
    }
}
