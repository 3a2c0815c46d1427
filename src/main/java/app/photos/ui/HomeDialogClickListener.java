/*
 * Handles a dialog button click for the home fragment, with the behaviour picked by an action code
 * fixed at construction. Code 0 closes the dialog and ends the activity after taking the
 * fragment's back-press callback out of use. Any other code asks the hosting activity to show its
 * rate dialog. That branch casts requireActivity() to HomeActivity, so the fragment must be hosted
 * by it.
 */
package app.photos.ui;

import android.content.DialogInterface;

import androidx.activity.OnBackPressedCallback;

import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.frg.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HomeDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Only 0 selects the exit path; every other value, negatives included, falls to the
     * rate-dialog branch.
     */
    public final int action;
    public final HomeFragment fragment;

    public HomeDialogClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Action 0 dismisses the dialog, ignoring errors, then disables and removes the back callback
        // and finishes the activity. A null callback ends in an exception.
        HomeFragment homeFragment = this.fragment;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                try {
                    dialogInterface.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OnBackPressedCallback callback = homeFragment.callback;
                if (callback == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callback");
                    throw null;
                }
                // The callback is disabled and removed before finish() so it no longer intercepts
                // back presses while the activity closes.
                callback.setEnabled(false);
                OnBackPressedCallback callback2 = homeFragment.callback;
                if (callback2 != null) {
                    callback2.remove();
                    homeFragment.requireActivity().finish();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("callback");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                ((HomeActivity) homeFragment.requireActivity()).showRateDialog();
                return;
        }
    }
}
