package app.photos.ui;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceManager;

/**
 * The buttons of DontAskAgainFragment. Kind 0, settings: hands "settings_tag" to the screen that
 * showed the dialog. Kind 1, no: the notification prompt is not shown again. Both close it.
 */
public final class DontAskAgainClickListener implements View.OnClickListener {
    public final DontAskAgainFragment fragment;
    public final int kind;

    public DontAskAgainClickListener(DontAskAgainFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            fragment.getParentFragmentManager().setFragmentResult("settings_tag", new Bundle());
        } else {
            PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
                    .putBoolean("show_notification_request", false).apply();
        }
        fragment.dismiss();
    }
}
