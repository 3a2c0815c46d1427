package app.home;

import com.brasatia.photos.HomeActivity;

import h8.d1_2;
import v1.a0_2;

public final class DelayedTask implements Runnable {
    public final int action;

    public final HomeActivity activity;

    public DelayedTask(HomeActivity homeActivity, int i) {
        this.action = i;
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        HomeActivity homeActivity = this.activity;
        // Action 0 may show the rate prompt. Any other action starts the permission flow.
        switch (i) {
            case 0:
                try {
                    if (d1_2.C(homeActivity.getApplicationContext())) {
                        // The prompt needs both the d1_2.C check and the stored flag. A missing
                        // flag counts as false.
                        if (homeActivity.getSharedPreferences(a0_2.a(homeActivity), 0)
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
                    homeActivity.startPermissionFlow();
                } catch (Exception e) {
                    // Ignored: the activity may no longer be usable.
                }
                return;
        }
    }
}
