/*
 * Handles two callbacks for the home activity: the result of the notification permission request,
 * and the end of consent gathering. A grant clears the settings tab badge and lets the activity
 * recompute it. A refusal gives that tab a colored badge with no number and opens one of two
 * dialogs. After consent, ads start only when requesting them is allowed and ads are enabled in
 * settings.
 */
package app.home;

import android.Manifest;
import android.os.Build;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.ump.FormError;
import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.R;

import app.imaging.SettingsKt;

public final class ConsentCallback implements ActivityResultCallback<Boolean> {

    public final HomeActivity activity;

    public ConsentCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * granted must not be null: a null would throw when it is unboxed in the check below.
     */
    @Override
    public final void onActivityResult(Boolean granted) {
        HomeActivity activity = this.activity;
        if (granted) {
            try {
                activity.binding.bottomNav.removeBadge(R.id.settingsFragment);
                activity.updateSettingsBadge();
            } catch (Exception e) {
                // Ignored: the screen may already be gone.
            }
        } else {
            BadgeDrawable badge = activity.binding.bottomNav.getOrCreateBadge(R.id.settingsFragment);
            badge.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.newTagColor));
            // With its number cleared, the badge shows as a plain marker rather than a count.
            badge.clearNumber();
            // Before API 23 the permission dialog is always chosen. From then on the rationale
            // dialog is chosen whenever the system reports that no rationale is needed, which is
            // its answer both before the first request and after a permanent refusal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                activity.showNotificationRationaleDialog();
            } else {
                activity.showNotificationPermissionDialog();
            }
        }
    }

    /**
     * formError is never read, so a gathering error still leads to one of the two branches below.
     */
    public final void onConsentGathered(FormError formError) {
        HomeActivity activity = this.activity;
        if (activity.consentManager.consentInformation.canRequestAds()) {
            if (SettingsKt.isAdsEnabled(activity)) {
                activity.initializeMobileAds();
            }
        } else {
            // When consent allows requests but ads are disabled in settings, neither this nor the
            // start call runs.
            activity.getConsentViewModel().getValue().onAdsUnavailable();
        }
    }
}
