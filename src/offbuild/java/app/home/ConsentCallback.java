package app.home;

import android.os.Build;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.R;

import app.imaging.SettingsKt;
import f.b_2;
import h0.m_2;
import k6.a_2;
import k7.h_2;

public final class ConsentCallback implements b_2 {

    public final HomeActivity activity;

    public ConsentCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * obj must be a Boolean. A null would throw when it is unboxed in the check below.
     */
    @Override
    public final void a(Object obj) {
        Boolean granted = (Boolean) obj;
        HomeActivity activity = this.activity;
        if (granted) {
            try {
                ((BottomNavigationView) activity.binding.bottomNavigation).b(R.id.settingsFragment);
                activity.onNotificationPermissionGranted();
            } catch (Exception e) {
                // Ignored: the screen may already be gone.
            }
        } else {
            // On denial, a badge marks the settings tab.
            a_2 badge = ((BottomNavigationView) activity.binding.bottomNavigation).a(R.id.settingsFragment);
            badge.i(m_2.getColor(activity.getApplicationContext(), R.color.newTagColor));
            badge.j();
            badge.k();
            // The rationale dialog shows only from API 23 on, when this check on the activity
            // returns false. Otherwise the denied dialog shows.
            if (Build.VERSION.SDK_INT >= 23 && !com.google.android.gms.internal.firebase_auth_api.a_2.u(activity)) {
                activity.showRationaleDialog();
            } else {
                activity.showDeniedDialog();
            }
        }
    }

    public final void onConsentInfo(h_2 consentInfo) {
        HomeActivity activity = this.activity;
        if (consentInfo != null) {
            String.format("%s: %s", consentInfo.a, consentInfo.b);
        }
        // Ads start only when consent allows requests and the user setting enables them. Without
        // consent, the loader is told ads are unavailable.
        if (activity.googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
            if (SettingsKt.isAdsEnabled(activity)) {
                activity.initializeMobileAds();
            }
        } else {
            activity.adLoader.getValue().onAdsUnavailable();
        }
    }
}
