package app.photos.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.brasatia.photos.R;

import fc.ViewUtils;
import h8.Checks;
import j8.HomeBinding;
import n6.BaseDialogFragment;

/**
 * Dialog with a settings button and a no button. The title and text from the layout are replaced
 * only when L equals "notification_tag".
 */
public final class DontAskAgainFragment extends BaseDialogFragment {
    public static final int
            INITIAL_STATE = 0;

    public HomeBinding binding;

    // Inflate the layout and bind its views
    @Override
    public final View F(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Checks.checkNotNullParameter(layoutInflater, "inflater");

        // The view is not attached to viewGroup here. The returned root is attached by the caller.
        View inflate = layoutInflater.inflate(R.layout.fragment_dont_ask_again, viewGroup, false);
        // i always holds the id being looked up, so the exception below names the first view the
        // layout lacks.
        int i = R.id.guideline4;
        Guideline findChildViewById = (Guideline) ViewUtils.findChildViewById(inflate, R.id.guideline4);
        if (findChildViewById != null) {
            i = R.id.noButton;
            MaterialButton findChildViewById2 = (MaterialButton) ViewUtils.findChildViewById(inflate, R.id.noButton);
            if (findChildViewById2 != null) {
                i = R.id.rationaleText;
                TextView findChildViewById3 = (TextView) ViewUtils.findChildViewById(inflate, R.id.rationaleText);
                if (findChildViewById3 != null) {
                    i = R.id.rationaleTitle;
                    TextView findChildViewById4 = (TextView) ViewUtils.findChildViewById(inflate, R.id.rationaleTitle);
                    if (findChildViewById4 != null) {
                        i = R.id.settingsButton;
                        MaterialButton findChildViewById5 = (MaterialButton) ViewUtils.findChildViewById(inflate, R.id.settingsButton);
                        if (findChildViewById5 != null) {
                            this.binding = new HomeBinding((ConstraintLayout) inflate, findChildViewById, findChildViewById2, findChildViewById3, findChildViewById4, findChildViewById5, 9);
                            return (ConstraintLayout) inflate;
                        }
                    }
                }
            }
        }
        // Reached only when one of the five required views is missing from the layout. The message
        // carries that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void R(View view, Bundle bundle) {
        Window window;
        Checks.checkNotNullParameter(view, "view");
        // When w0 holds no dialog, or the dialog has no window, the status bar colour is left
        // unchanged.
        Dialog d = this.w0;
        if (d != null) {
            window = d.getWindow();
        } else {
            window = null;
        }
        if (window != null) {
            // INITIAL_STATE is 0, which as an ARGB colour is fully transparent.
            window.setStatusBarColor(INITIAL_STATE);
        }
        if (Checks.areEqual(L, "notification_tag")) {
            HomeBinding homeBinding = binding;
            Checks.checkNotNull(homeBinding);
            ((TextView) homeBinding.rationaleTitle).setText(R.string.alert_pre_permission_title);
            HomeBinding homeBinding2 = binding;
            Checks.checkNotNull(homeBinding2);
            ((TextView) homeBinding2.rationaleText).setText(R.string.alert_pre_permission_desc2);
        }
        // binding is set in F, so F must have run before this method. Otherwise the null check
        // fails.
        HomeBinding homeBinding3 = binding;
        Checks.checkNotNull(homeBinding3);
        ((MaterialButton) homeBinding3.settingsButton).setOnClickListener(new DontAskAgainClickListener(this, 0));
        HomeBinding homeBinding4 = binding;
        Checks.checkNotNull(homeBinding4);
        ((MaterialButton) homeBinding4.noButton).setOnClickListener(new DontAskAgainClickListener(this, 1));
    }
}
