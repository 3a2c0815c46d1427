/*
 * Runs when the mobile ads SDK reports that it has finished initializing. It logs a Crashlytics
 * breadcrumb and sets up the activity's banner. Unless the activity was launched to pick content,
 * it also copies the full-screen ad limits from preferences into the shared AdState fields.
 */
package app.home;

import android.content.Intent;

import com.brasatia.photos.HomeActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads.AdState;
import app.imaging.SettingsKt;

public final class AdsInitializer implements OnInitializationCompleteListener {

    public final HomeActivity activity;

    public AdsInitializer(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        HomeActivity activity = this.activity;
        try {
            // The log sits in its own try, so a Crashlytics failure does not skip the ad setup
            // below.
            FirebaseCrashlytics.getInstance().log("MobileAds: initialized");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            activity.setupBannerAd();
            // Full-screen ad limits are only set up when the activity was not opened as a picker.
            if (!Intent.ACTION_PICK.equals(activity.getIntent().getAction())
                    && !Intent.ACTION_GET_CONTENT.equals(activity.getIntent().getAction())) {
                // When no preference is stored, the defaults apply: 5 for the maximum and 2 for
                // the load value.
                AdState.fullAdsMax = SettingsKt.getLongPref(activity, "full_ads_max", 5L);
                AdState.fullAdsLoad = SettingsKt.getLongPref(activity, "full_ads_load", 2L);
                AdState.fullAdsCount = 2;
                AdState.loading.getAndSet(false);
            }
        } catch (Exception e) {
            // This runs when the banner setup or a preference read throws. The status argument is
            // never read, so a failed adapter alone does not lead here.
            activity.getConsentViewModel().getValue().onAdsUnavailable();
        }
    }
}
