/*
 * Handles taps on the five stars of the rate dialog, with one listener for each star chosen by
 * index. A tap on star n sets the shared RatingState to n, checks stars 1 to n, unchecks the rest,
 * and calls HomeActivity.updateRatingViews to set the emoji, texts and button for that rating.
 * Indexes 0 to 4 cover the five stars, and indexes 5 to 8 plus the default branch repeat them step
 * for step. The two constructors take the same views in different orders and store the same
 * fields, so behavior depends only on index.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.R;
import com.brasatia.photos.views.StarCheckView;

import app.prefs.RatingState;

public final class StarRatingClickListener implements View.OnClickListener {
   /**
    * Star position, counted from 0. Values 5 to 8 repeat positions 0 to 3, and any other value is
    * treated as the fifth star.
    */
   public final int index;
   public final StarCheckView star1;
   /**
    * This code sets it only to values from 0 to 5, where 0 means no star is chosen.
    */
   public final RatingState ratingState;
   public final StarCheckView star2;
   public final HomeActivity activity;
   public final ImageView emojiView;
   public final AppCompatTextView description;
   public final AppCompatTextView rateButton;
   public final AppCompatTextView hint1;
   public final AppCompatTextView hint2;
   public final StarCheckView star3;
   public final StarCheckView star4;
   public final StarCheckView star5;

   public StarRatingClickListener(
      StarCheckView star1,
      RatingState ratingState,
      StarCheckView star2,
      HomeActivity activity,
      ImageView emojiView,
      AppCompatTextView description,
      AppCompatTextView rateButton,
      AppCompatTextView hint1,
      AppCompatTextView hint2,
      StarCheckView star3,
      StarCheckView star4,
      StarCheckView star5,
      int index
   ) {
      this.index = index;
      this.star1 = star1;
      this.ratingState = ratingState;
      this.star2 = star2;
      this.activity = activity;
      this.emojiView = emojiView;
      this.description = description;
      this.rateButton = rateButton;
      this.hint1 = hint1;
      this.hint2 = hint2;
      this.star3 = star3;
      this.star4 = star4;
      this.star5 = star5;
   }

   public StarRatingClickListener(
      StarCheckView star1,
      RatingState ratingState,
      StarCheckView star2,
      StarCheckView star3,
      StarCheckView star4,
      StarCheckView star5,
      AppCompatTextView description,
      AppCompatTextView rateButton,
      AppCompatTextView hint1,
      AppCompatTextView hint2,
      ImageView emojiView,
      HomeActivity activity,
      int index
   ) {
      this.index = index;
      this.star1 = star1;
      this.ratingState = ratingState;
      this.star2 = star2;
      this.star3 = star3;
      this.star4 = star4;
      this.star5 = star5;
      this.description = description;
      this.rateButton = rateButton;
      this.hint1 = hint1;
      this.hint2 = hint2;
      this.emojiView = emojiView;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.index) {
         case 0:
            // When star1 is checked and the rating is already 1, tapping the first star again
            // clears the rating instead of setting it.
            if (this.star1.checked && this.ratingState.value == 1) {
               // All five stars are unchecked, taking the rating from 1 to 0.
               this.star1.setCheck(false);
               this.star2.setCheck(false);
               this.star3.setCheck(false);
               this.star4.setCheck(false);
               this.star5.setCheck(false);
               // Puts the dialog in its empty state: the description is shown, the rate button is
               // dimmed to half opacity, both hints are hidden, the zero-star emoji is set, and
               // the button gets its market label.
               this.description.setVisibility(View.VISIBLE);
               this.rateButton.setEnabled(this.star1.checked);
               this.rateButton.setAlpha(0.5F);
               this.hint1.setVisibility(View.INVISIBLE);
               this.hint2.setVisibility(View.INVISIBLE);
               this.emojiView.setImageResource(R.drawable.lib_rate_emoji_star_0);
               this.rateButton.setText(R.string.lib_rate_btn_go_market);
               // The rating is cleared last, after the views already show the empty state.
               this.ratingState.setValue(0);
            } else {
               // In every other case the views are updated for one star and then the rating is
               // stored. For example, from rating 3, a tap on the first star gives rating 1 with
               // only star1 checked.
               HomeActivity.updateRatingViews(
                  this.activity, 1, this.emojiView, this.rateButton, this.description, this.hint2, this.hint1
               );
               this.ratingState.setValue(1);
               this.star1.setCheck(true);
               this.star2.setCheck(false);
               this.star3.setCheck(false);
               this.star4.setCheck(false);
               this.star5.setCheck(false);
            }
            return;
         case 1:
            // When star1 is checked and the rating already equals this star's value, the click is
            // passed to star2 through performClick instead of changing anything here.
            if (this.star1.checked && this.ratingState.value == 2) {
               this.star2.performClick();
            } else {
               HomeActivity.updateRatingViews(
                  this.activity, 2, this.emojiView, this.description, this.rateButton, this.hint1, this.hint2
               );
               // Rating 2 is stored after the views are refreshed. From rating 3 upward, the value
               // is stored first and the views are refreshed after.
               this.ratingState.setValue(2);
               // Stars 1 and 2 end checked and stars 3 to 5 unchecked. For example, a tap here
               // from rating 4 lowers the rating to 2.
               this.star2.setCheck(true);
               this.star1.setCheck(true);
               this.star3.setCheck(false);
               this.star4.setCheck(false);
               this.star5.setCheck(false);
            }
            return;
         case 2:
            if (this.star1.checked && this.ratingState.value == 3) {
               this.star2.performClick();
            } else {
               // The number stored and the number passed to updateRatingViews are always the same,
               // 3 in this branch.
               this.ratingState.setValue(3);
               HomeActivity.updateRatingViews(
                  this.activity, 3, this.emojiView, this.description, this.rateButton, this.hint1, this.hint2
               );
               this.star3.setCheck(true);
               this.star2.setCheck(true);
               this.star1.setCheck(true);
               this.star4.setCheck(false);
               this.star5.setCheck(false);
            }
            return;
         case 3:
            if (this.star1.checked && this.ratingState.value == 4) {
               this.star2.performClick();
            } else {
               this.ratingState.setValue(4);
               HomeActivity.updateRatingViews(
                  this.activity, 4, this.emojiView, this.description, this.rateButton, this.hint1, this.hint2
               );
               // Stars 1 to 4 are checked and star 5 is unchecked, so a tap here from rating 5
               // drops the rating to 4.
               this.star3.setCheck(true);
               this.star4.setCheck(true);
               this.star2.setCheck(true);
               this.star1.setCheck(true);
               this.star5.setCheck(false);
            }
            return;
         case 4:
            if (this.star1.checked && this.ratingState.value == 5) {
               this.star2.performClick();
            } else {
               // The top rating: all five stars end checked and none is unchecked.
               this.ratingState.setValue(5);
               HomeActivity.updateRatingViews(
                  this.activity, 5, this.emojiView, this.description, this.rateButton, this.hint1, this.hint2
               );
               this.star3.setCheck(true);
               this.star4.setCheck(true);
               this.star5.setCheck(true);
               this.star2.setCheck(true);
               this.star1.setCheck(true);
            }
            return;
         case 5:
            // Same as index 0: when star1 is checked and the rating is already 1, the tap clears
            // the rating back to 0.
            if (this.star1.checked && this.ratingState.value == 1) {
               this.star1.setCheck(false);
               this.star2.setCheck(false);
               this.star3.setCheck(false);
               this.star4.setCheck(false);
               this.star5.setCheck(false);
               this.description.setVisibility(View.VISIBLE);
               this.rateButton.setEnabled(this.star1.checked);
               this.rateButton.setAlpha(0.5F);
               this.hint1.setVisibility(View.INVISIBLE);
               this.hint2.setVisibility(View.INVISIBLE);
               this.emojiView.setImageResource(R.drawable.lib_rate_emoji_star_0);
               this.rateButton.setText(R.string.lib_rate_btn_go_market);
               this.ratingState.setValue(0);
            } else {
               // Otherwise the rating becomes 1, exactly as in the index 0 branch.
               HomeActivity.updateRatingViews(
                  this.activity, 1, this.emojiView, this.rateButton, this.description, this.hint2, this.hint1
               );
               this.ratingState.setValue(1);
               this.star1.setCheck(true);
               this.star2.setCheck(false);
               this.star3.setCheck(false);
               this.star4.setCheck(false);
               this.star5.setCheck(false);
            }
            return;
         case 6:
            // Same as index 1: when the rating is already 2, the click is forwarded to star2;
            // otherwise the rating becomes 2.
            if (this.star1.checked && this.ratingState.value == 2) {
               this.star2.performClick();
            } else {
               HomeActivity.updateRatingViews(
                  this.activity, 2, this.emojiView, this.description, this.rateButton, this.hint1, this.hint2
               );
               this.ratingState.setValue(2);
               this.star2.setCheck(true);
               this.star1.setCheck(true);
               this.star3.setCheck(false);
               this.star4.setCheck(false);
               this.star5.setCheck(false);
            }
            return;
         case 7:
            // Same as index 2, for a rating of 3.
            if (this.star1.checked && this.ratingState.value == 3) {
               this.star2.performClick();
            } else {
               this.ratingState.setValue(3);
               HomeActivity.updateRatingViews(
                  this.activity, 3, this.emojiView, this.description, this.rateButton, this.hint1, this.hint2
               );
               this.star3.setCheck(true);
               this.star2.setCheck(true);
               this.star1.setCheck(true);
               this.star4.setCheck(false);
               this.star5.setCheck(false);
            }
            return;
         case 8:
            // Same as index 3, for a rating of 4.
            if (this.star1.checked && this.ratingState.value == 4) {
               this.star2.performClick();
            } else {
               this.ratingState.setValue(4);
               HomeActivity.updateRatingViews(
                  this.activity, 4, this.emojiView, this.description, this.rateButton, this.hint1, this.hint2
               );
               this.star3.setCheck(true);
               this.star4.setCheck(true);
               this.star2.setCheck(true);
               this.star1.setCheck(true);
               this.star5.setCheck(false);
            }
            return;
         default:
            // Every index not matched above lands here and acts as the fifth star. For example,
            // index 9 sets the rating to 5 and checks all stars.
            if (this.star1.checked && this.ratingState.value == 5) {
               this.star2.performClick();
            } else {
               this.ratingState.setValue(5);
               HomeActivity.updateRatingViews(
                  this.activity, 5, this.emojiView, this.description, this.rateButton, this.hint1, this.hint2
               );
               this.star3.setCheck(true);
               this.star4.setCheck(true);
               this.star5.setCheck(true);
               this.star2.setCheck(true);
               this.star1.setCheck(true);
            }
            return;
      }
   }
}
