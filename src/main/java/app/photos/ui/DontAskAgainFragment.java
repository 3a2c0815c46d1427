package app.photos.ui;

import android.app.Dialog;
import android.graphics.Color;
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
    public FragmentDontAskAgainBinding binding;

    // Inflate the layout and bind its views
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        // The view is not attached to viewGroup here. The returned root is attached by the caller.
        View root = layoutInflater.inflate(R.layout.fragment_dont_ask_again, viewGroup, false);
        // id always holds the id being looked up, so the exception below names the first view the
        // layout lacks.
        int id = R.id.guideline4;
        Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(root, R.id.guideline4);
        if (guideline4 != null) {
            id = R.id.noButton;
            MaterialButton noButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.noButton);
            if (noButton != null) {
                id = R.id.rationaleText;
                TextView rationaleText = (TextView) ViewBindings.findChildViewById(root, R.id.rationaleText);
                if (rationaleText != null) {
                    id = R.id.rationaleTitle;
                    TextView rationaleTitle = (TextView) ViewBindings.findChildViewById(root, R.id.rationaleTitle);
                    if (rationaleTitle != null) {
                        id = R.id.settingsButton;
                        MaterialButton settingsButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.settingsButton);
                        if (settingsButton != null) {
                            this.binding = new FragmentDontAskAgainBinding((ConstraintLayout) root, guideline4, noButton, rationaleText, rationaleTitle, settingsButton);
                            return (ConstraintLayout) root;
                        }
                    }
                }
            }
        }
        // Reached only when one of the five required views is missing from the layout. The message
        // carries that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Window window;
        Intrinsics.checkNotNullParameter(view, "view");
        // When there is no dialog, or the dialog has no window, the status bar colour is left
        // unchanged.
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = null;
        }
        if (window != null) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Intrinsics.areEqual(getTag(), "notification_tag")) {
            FragmentDontAskAgainBinding homeBinding = binding;
            Intrinsics.checkNotNull(homeBinding);
            homeBinding.rationaleTitle.setText(R.string.alert_pre_permission_title);
            FragmentDontAskAgainBinding homeBinding2 = binding;
            Intrinsics.checkNotNull(homeBinding2);
            homeBinding2.rationaleText.setText(R.string.alert_pre_permission_desc2);
        }
        // binding is set in onCreateView, so it must have run before this method. Otherwise the
        // null check fails.
        FragmentDontAskAgainBinding homeBinding3 = binding;
        Intrinsics.checkNotNull(homeBinding3);
        homeBinding3.settingsButton.setOnClickListener(new DontAskAgainClickListener(this, 0));
        FragmentDontAskAgainBinding homeBinding4 = binding;
        Intrinsics.checkNotNull(homeBinding4);
        homeBinding4.noButton.setOnClickListener(new DontAskAgainClickListener(this, 1));
    }
}
