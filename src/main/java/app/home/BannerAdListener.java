/*
 * Receives banner ad callbacks for the home screen and writes load success or failure to the
 * Crashlytics log. Close and open events do nothing.
 */
package app.home;

import com.brasatia.photos.HomeActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class BannerAdListener extends AdListener {
   public final HomeActivity activity;

   public BannerAdListener(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAdClosed() {
   }

   @Override
   public final void onAdFailedToLoad(LoadAdError error) {
      // The LoadAdError is logged through its string form exactly as it is, so the log line holds
      // whatever fields that form includes.
      String message = error.toString();

      // A failure in the Crashlytics call is printed and never propagates out of the ad callback.
      try {
         FirebaseCrashlytics.getInstance().log("Banner onAdFailedToLoad: " + message);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void onAdLoaded() {
      // As in the failure path, any exception from getting the Crashlytics instance or from
      // writing the log is printed and swallowed. The ad SDK callback therefore always returns
      // normally.
      try {
         try {
            FirebaseCrashlytics.getInstance().log("Banner onAdLoaded");
         } catch (Exception e) {
            e.printStackTrace();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void onAdOpened() {
   }
}
