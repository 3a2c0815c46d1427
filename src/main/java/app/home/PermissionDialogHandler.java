package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.brasatia.photos.HomeActivity;

public final class PermissionDialogHandler implements DialogInterface.OnClickListener {
    public final int action;
    public final HomeActivity activity;

    public PermissionDialogHandler(HomeActivity homeActivity, int i) {
        this.action = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        HomeActivity homeActivity = this.activity;
        // Every branch dismisses the dialog after its action, even when that action fails or is
        // skipped.
        switch (i2) {
            case 0:
                try {
                    // A device without this settings screen throws here. The catch keeps the
                    // dismiss below reachable.
                    homeActivity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                } catch (Exception e) {
                    // No Wi-Fi settings screen to open; just close the dialog.
                }
                dialogInterface.dismiss();
                return;
            case 1:
                // The rationale dialog opens before this one is dismissed.
                homeActivity.showNotificationRationaleDialog();
                dialogInterface.dismiss();
                return;
            case 2:
                // The notification permission only exists from API 33 on.
                if (Build.VERSION.SDK_INT >= 33) {
                    homeActivity.getNotificationPermissionLauncher().launch("android.permission.POST_NOTIFICATIONS");
                }
                dialogInterface.dismiss();
                return;
            default:
                // Any action other than 0, 1 or 2 shows the denied dialog.
                homeActivity.showNotificationPermissionDialog();
                dialogInterface.dismiss();
                return;
        }
    }
}
