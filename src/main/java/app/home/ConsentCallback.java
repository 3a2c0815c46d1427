package app.home;

import android.os.Build;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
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
     * obj must be a Boolean. A null would throw when it is unboxed in the check below.
     */
    @Override
    public final void onActivityResult(Boolean granted) {
        HomeActivity activity = this.activity;
        if (granted) {
            try {
                ((BottomNavigationView) activity.binding.bottomNav).removeBadge(R.id.settingsFragment);
                activity.updateSettingsBadge();
            } catch (Exception e) {
                // Ignored: the screen may already be gone.
            }
        } else {
            // On denial, a badge marks the settings tab.
            BadgeDrawable badge = ((BottomNavigationView) activity.binding.bottomNav).getOrCreateBadge(R.id.settingsFragment);
            badge.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.newTagColor));
            badge.clearNumber();
            // The rationale dialog shows only from API 23 on, when this check on the activity
            // returns false. Otherwise the denied dialog shows.
            if (Build.VERSION.SDK_INT >= 23 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS")) {
                activity.showNotificationRationaleDialog();
            } else {
                activity.showNotificationPermissionDialog();
            }
        }
    }

    public final void onConsentGathered(FormError consentInfo) {
        HomeActivity activity = this.activity;
        if (consentInfo != null) {
            String.format("%s: %s", consentInfo.getErrorCode(), consentInfo.getMessage());
        }
        // Ads start only when consent allows requests and the user setting enables them. Without
        // consent, the loader is told ads are unavailable.
        if (activity.consentManager.consentInformation.canRequestAds()) {
            if (SettingsKt.isAdsEnabled(activity)) {
                activity.initializeMobileAds();
            }
        } else {
            activity.getConsentViewModel().getValue().onAdsUnavailable();
        }
    }
}
