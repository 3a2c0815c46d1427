/*
 * Handles the confirm button of the rate dialog. When at least one star is chosen, a checked
 * StarCheckView sends the user to the market page and an unchecked one opens the feedback dialog.
 * Either way the dialog is then dismissed. The two constructors take the same arguments in a
 * different order, and the one used sets the mode. Mode 0 also stores that the rate prompt was
 * shown and should not be shown again; mode 1 does not.
 */
package app.home;

import android.view.View;

import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.views.StarCheckView;

import app.imaging.SettingsKt;
import app.prefs.RatingState;
import androidx.appcompat.app.AlertDialog;

public final class ConfirmClickListener implements View.OnClickListener {
   /**
    * Either 0 or 1, fixed by which constructor built the listener.
    */
   public final int mode;
   public final RatingState ratingState;
   public final HomeActivity activity;
   public final StarCheckView starView;
   public final AlertDialog dialog;

   public ConfirmClickListener(RatingState ratingState, HomeActivity activity, StarCheckView starView, AlertDialog dialog) {
      this.mode = 0;
      this.ratingState = ratingState;
      this.activity = activity;
      this.starView = starView;
      this.dialog = dialog;
   }

   public ConfirmClickListener(RatingState ratingState, StarCheckView starView, HomeActivity activity, AlertDialog dialog) {
      this.mode = 1;
      this.ratingState = ratingState;
      this.starView = starView;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      switch (this.mode) {
         case 0:
            // With a rating of 0 (no star chosen), the click does nothing and the dialog stays
            // open.
            if (this.ratingState.value > 0) {
               // Both settings are written before the market or the feedback dialog opens, so they
               // are saved even if the user leaves from there.
               SettingsKt.setShouldShowRateUs(this.activity, false);
               SettingsKt.setRateUsShown(this.activity, true);
               if (this.starView.checked) {
                  HomeActivity.openMarket(this.activity);
               } else {
                  this.activity.showFeedbackDialog();
               }

               this.dialog.dismiss();
            }
            return;
         default:
            if (this.ratingState.value > 0) {
               if (this.starView.checked) {
                  HomeActivity.openMarket(this.activity);
               } else {
                  this.activity.showFeedbackDialog();
               }

               this.dialog.dismiss();
            }
      }
   }
}
