package app.home;

import com.brasatia.photos.HomeActivity;

import t4.c_2;
import t4.m_2;

/**
 * Banner ad callbacks. Only load success and load failure are reported; closed and opened do
 * nothing.
 */
public final class BannerAdListener extends c_2 {
   public final HomeActivity activity;

   public BannerAdListener(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAdClosed() {
   }

   @Override
   public final void onAdFailedToLoad(m_2 error) {
      String message = error.toString();

      // A failure in the b8.c_2 call is printed and never propagates out of the ad callback.
      try {
         b8.c_2.a().b("Banner onAdFailedToLoad: " + message);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void onAdLoaded() {
      try {
         try {
            b8.c_2.a().b("Banner onAdLoaded");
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
