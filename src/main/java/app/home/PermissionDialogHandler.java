/*
 * Handles button clicks for dialogs of the home activity. Each instance runs the one action picked
 * by its code and then dismisses the dialog. Code 0 opens the Wi-Fi settings, code 1 shows the
 * rationale dialog and code 2 requests the notification permission. Any other code shows the
 * permission dialog, so codes 1 and 3 can send the user back and forth between the two dialogs.
 */
package app.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.brasatia.photos.HomeActivity;

public final class PermissionDialogHandler implements DialogInterface.OnClickListener {
    public final int action;
    public final HomeActivity activity;

    public PermissionDialogHandler(HomeActivity homeActivity, int action) {
        this.action = action;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeActivity homeActivity = this.activity;
        // The which argument is never read, so every button on the dialog triggers the same
        // action.
        switch (this.action) {
            case 0:
                try {
                    homeActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    // No Wi-Fi settings screen to open; just close the dialog.
                }
                dialogInterface.dismiss();
                return;
            case 1:
                // The next dialog is shown before this one is dismissed. If showing it throws,
                // this dialog stays open.
                homeActivity.showNotificationRationaleDialog();
                dialogInterface.dismiss();
                return;
            case 2:
                // The notification permission only exists from API 33 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The result comes back through the activity's registered launcher callback.
                    // Below API 33 the dialog just closes and no request is made.
                    homeActivity.getNotificationPermissionLauncher().launch(Manifest.permission.POST_NOTIFICATIONS);
                }
                dialogInterface.dismiss();
                return;
            default:
                homeActivity.showNotificationPermissionDialog();
                dialogInterface.dismiss();
                return;
        }
    }
}
