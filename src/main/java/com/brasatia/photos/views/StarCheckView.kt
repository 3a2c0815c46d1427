package com.brasatia.photos.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * One star of the rate dialog: lit when checked, dim otherwise.
 */
class StarCheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    @JvmField
    var checked = false

    init {
        setCheck(false)
    }

    fun setCheck(check: Boolean) = setChecked(check, false)

    /** With [animate] the star grows into place, as the dialog's intro lights them one by one. */
    fun setChecked(check: Boolean, animate: Boolean) {
        checked = check
        setImageResource(if (check) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        if (animate) {
            scaleX = 0.5f
            scaleY = 0.5f
            animate().scaleX(1f).scaleY(1f).start()
        }
    }
}
