/*
 * A frame layout that keeps a checked flag and restyles its children whenever the flag is set.
 * setChecked swaps the fourth child's image between checked and unchecked icons and shrinks or
 * restores the first child. The checked icon's tint is built once in the constructor from the
 * "icon_color" preference, while the unchecked icon is tinted white.
 */
package com.brasatia.photos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brasatia.photos.R;
import com.brasatia.photos.util.AppUtils;

/**
 * Checkable list item
 */
public class CheckableLayout extends FrameLayout implements Checkable {
    private boolean checked;

    private PorterDuffColorFilter colorFilter;
    /**
     * Both constructors build the same filter. MULTIPLY tints the drawable with the preference
     * colour, which defaults to the accent colour.
     */
    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = AppUtils.getPref(context, "icon_color", ContextCompat.getColor(context, R.color.accent));
        colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);

    }

    public CheckableLayout(Context context) {
        super(context);
        int color = AppUtils.getPref(context, "icon_color", ContextCompat.getColor(context, R.color.accent));
        colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);

    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(final boolean checked) {
        // The background is read from the "bg_color2" preference on every call, so a changed
        // preference takes effect at the next check or uncheck.
        int bgColor = AppUtils.getPref(getContext(),"bg_color2", Color.parseColor("#f9f9e1"));


        this.checked = checked;
        setBackgroundColor(bgColor);
        if (this.checked) {
            ((ImageView) getChildAt(3)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_action_checked));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                // Checking scales the first child to 85 percent, and unchecking animates it back
                // to full size. Both happen only on API 12 and above.
                getChildAt(0).animate().scaleX(0.85f).scaleY(0.85f);
            }
            ((ImageView) getChildAt(3)).getDrawable().setColorFilter(colorFilter);
        } else {
            ((ImageView) getChildAt(3)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_action_uncheck));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                getChildAt(0).animate().scaleX(1.0f).scaleY(1.0f);
            }
            ((ImageView) getChildAt(3)).getDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
