package app.home;

import com.brasatia.photos.HomeActivity;

import androidx.preference.PreferenceManager;

import app.imaging.SettingsKt;

public final class DelayedTask implements Runnable {
    public final int action;

    public final HomeActivity activity;

    public DelayedTask(HomeActivity homeActivity, int action) {
        this.action = action;
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        HomeActivity homeActivity = this.activity;
        // Action 0 may show the rate prompt. Any other action starts the permission flow.
        switch (this.action) {
            case 0:
                try {
                    if (SettingsKt.isAppInForeground(homeActivity.getApplicationContext())) {
                        // The prompt needs both the foreground check and the stored flag. A missing
                        // flag counts as false.
                        if (PreferenceManager.getDefaultSharedPreferences(homeActivity)
                                .getBoolean("vShouldShowRateUs", false)) {
                            homeActivity.showRateDialog();
                        }
                    }
                } catch (Exception e) {
                    // Ignored: the rate prompt is optional.
                }
                return;
            default:
                try {
                    homeActivity.handleNotificationPermission();
                } catch (Exception e) {
                    // Ignored: the activity may no longer be usable.
                }
                return;
        }
    }
}
