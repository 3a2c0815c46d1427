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
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.brasatia.photos.R;
import com.brasatia.photos.databinding.FragmentDontAskAgainBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog with a settings button and a no button. The title and text from the layout are replaced
 * only when the tag is "notification_tag".
 */
public final class DontAskAgainFragment extends DialogFragment {
    public static final int
            INITIAL_STATE = 0;

    public FragmentDontAskAgainBinding binding;

    // Inflate the layout and bind its views
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        // The view is not attached to viewGroup here. The returned root is attached by the caller.
        View inflate = layoutInflater.inflate(R.layout.fragment_dont_ask_again, viewGroup, false);
        // i always holds the id being looked up, so the exception below names the first view the
        // layout lacks.
        int i = R.id.guideline4;
        Guideline findChildViewById = (Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline4);
        if (findChildViewById != null) {
            i = R.id.noButton;
            MaterialButton findChildViewById2 = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.noButton);
            if (findChildViewById2 != null) {
                i = R.id.rationaleText;
                TextView findChildViewById3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.rationaleText);
                if (findChildViewById3 != null) {
                    i = R.id.rationaleTitle;
                    TextView findChildViewById4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.rationaleTitle);
                    if (findChildViewById4 != null) {
                        i = R.id.settingsButton;
                        MaterialButton findChildViewById5 = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.settingsButton);
                        if (findChildViewById5 != null) {
                            this.binding = new FragmentDontAskAgainBinding((ConstraintLayout) inflate, findChildViewById, findChildViewById2, findChildViewById3, findChildViewById4, findChildViewById5);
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
    public final void onViewCreated(View view, Bundle bundle) {
        Window window;
        Intrinsics.checkNotNullParameter(view, "view");
        // When there is no dialog, or the dialog has no window, the status bar colour is left
        // unchanged.
        Dialog d = getDialog();
        if (d != null) {
            window = d.getWindow();
        } else {
            window = null;
        }
        if (window != null) {
            // INITIAL_STATE is 0, which as an ARGB colour is fully transparent.
            window.setStatusBarColor(INITIAL_STATE);
        }
        if (Intrinsics.areEqual(getTag(), "notification_tag")) {
            FragmentDontAskAgainBinding homeBinding = binding;
            Intrinsics.checkNotNull(homeBinding);
            ((TextView) homeBinding.rationaleTitle).setText(R.string.alert_pre_permission_title);
            FragmentDontAskAgainBinding homeBinding2 = binding;
            Intrinsics.checkNotNull(homeBinding2);
            ((TextView) homeBinding2.rationaleText).setText(R.string.alert_pre_permission_desc2);
        }
        // binding is set in onCreateView, so it must have run before this method. Otherwise the
        // null check fails.
        FragmentDontAskAgainBinding homeBinding3 = binding;
        Intrinsics.checkNotNull(homeBinding3);
        ((MaterialButton) homeBinding3.settingsButton).setOnClickListener(new DontAskAgainClickListener(this, 0));
        FragmentDontAskAgainBinding homeBinding4 = binding;
        Intrinsics.checkNotNull(homeBinding4);
        ((MaterialButton) homeBinding4.noButton).setOnClickListener(new DontAskAgainClickListener(this, 1));
    }
}
