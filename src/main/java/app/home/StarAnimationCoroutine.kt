/*
 * Plays a short intro on a rating dialog's stars and then wires up its controls. Each star in the
 * list is checked in turn, held, and then unchecked in reverse, after which the rotating star
 * wobbles. The click listeners are attached only after these delays, so none of the listeners set
 * here are active during the intro. The five stars share one RatingState and get their own indices
 * 0 to 4. As a suspend function it must run in a coroutine, and cancelling that coroutine stops
 * the sequence at whichever delay is current.
 */
package app.home

import android.animation.ObjectAnimator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.app.AlertDialog
import app.ui.ActionClickListener
import app.prefs.RatingState
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.views.StarCheckView
import kotlinx.coroutines.delay

suspend fun starAnimationCoroutine(
    stars: List<StarCheckView>,
    okButton: AppCompatTextView,
    rotatingStar: StarCheckView,
    closeButton: ImageView,
    firstStar: StarCheckView,
    secondStar: StarCheckView,
    thirdStar: StarCheckView,
    fourthStar: StarCheckView,
    dialog: AlertDialog,
    homeActivity: HomeActivity,
    ratingState: RatingState,
    rateTip: AppCompatTextView,
    resultTitle: AppCompatTextView,
    resultTip: AppCompatTextView,
    rateEmoji: ImageView
) {
    // Waits half a second before the first star lights up. With 50 ms between stars, a five-star
    // list finishes checking 250 ms after that.
    delay(500)
    for (star in stars) {
        star.setChecked(true, true)
        delay(50)
    }
    // Keeps every star checked for 1.2 s before they are cleared.
    delay(1200)
    // Uncheck the stars again, last one first
    for (star in stars.reversed()) {
        star.setChecked(false, false)
        delay(50)
    }
    // Dims the OK button without disabling it; its listener is set at the end.
    okButton.alpha = 0.5f
    // Swings the star to +20 and -20 degrees twice and settles at 0, spread over the 2000 ms set
    // next.
    val animator = ObjectAnimator.ofFloat(rotatingStar, "rotation", 20f, -20f, 20f, -20f, 0f)
    animator.duration = 2000
    animator.addListener(StarAnimatorListener(rotatingStar, 0))
    animator.start()
    // start() does not wait for the animation, so the listeners below are attached while the star
    // is still rotating.
    closeButton.setOnClickListener(
        ActionClickListener(
            1,
            dialog,
            homeActivity
        )
    )
    // Each star listener gets its own star, the shared RatingState, the other stars and views, and
    // an index from 0 for the first star to 4 for the rotating star. The first star passes its
    // views in a different order from the other four, so keep each call's order when editing.
    firstStar.setOnClickListener(
        StarRatingClickListener(
            firstStar,
            ratingState,
            secondStar,
            thirdStar,
            fourthStar,
            rotatingStar,
            rateTip,
            okButton,
            resultTitle,
            resultTip,
            rateEmoji,
            homeActivity,
            0
        )
    )
    secondStar.setOnClickListener(
        StarRatingClickListener(
            secondStar,
            ratingState,
            firstStar,
            homeActivity,
            rateEmoji,
            okButton,
            rateTip,
            resultTip,
            resultTitle,
            thirdStar,
            fourthStar,
            rotatingStar,
            1
        )
    )
    thirdStar.setOnClickListener(
        StarRatingClickListener(
            thirdStar,
            ratingState,
            secondStar,
            homeActivity,
            rateEmoji,
            okButton,
            rateTip,
            resultTip,
            resultTitle,
            firstStar,
            fourthStar,
            rotatingStar,
            2
        )
    )
    fourthStar.setOnClickListener(
        StarRatingClickListener(
            fourthStar,
            ratingState,
            thirdStar,
            homeActivity,
            rateEmoji,
            okButton,
            rateTip,
            resultTip,
            resultTitle,
            firstStar,
            secondStar,
            rotatingStar,
            3
        )
    )
    rotatingStar.setOnClickListener(
        StarRatingClickListener(
            rotatingStar,
            ratingState,
            fourthStar,
            homeActivity,
            rateEmoji,
            okButton,
            rateTip,
            resultTip,
            resultTitle,
            firstStar,
            secondStar,
            thirdStar,
            4
        )
    )
    // Attached last, so tapping OK confirms only after every star has its rating listener.
    okButton.setOnClickListener(
        ConfirmClickListener(
            ratingState,
            homeActivity,
            rotatingStar,
            dialog
        )
    )
}
