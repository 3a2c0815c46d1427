/*
 * Plays a star intro on a rating dialog and then attaches listeners, using star indices 5 to 9 and
 * passing 1 to the rotation listener. After half a second the stars light up one by one, stay lit
 * for 1.2 s and go out in reverse. The dismiss view is then dimmed and the rotating star wobbles
 * for 2 s. Only after this do the stars, the action button and the dismiss view get listeners, all
 * sharing one RatingState. Because it is private and suspends, it can only be called from a
 * coroutine within this file.
 */
package app.home

import android.animation.ObjectAnimator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.app.AlertDialog
import app.home.StarAnimatorListener
import app.home.StarRatingClickListener
import app.home.ConfirmClickListener
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.views.StarCheckView
import kotlinx.coroutines.delay

private suspend fun starRevealCoroutine(
    stars: List<StarCheckView>,
    dismissView: AppCompatTextView,
    rotatingStar: StarCheckView,
    actionButton: ImageView,
    firstStar: StarCheckView,
    secondStar: StarCheckView,
    thirdStar: StarCheckView,
    fourthStar: StarCheckView,
    dialog: AlertDialog,
    preferences: RatingState,
    titleView: AppCompatTextView,
    subtitleView: AppCompatTextView,
    countView: AppCompatTextView,
    coverImage: ImageView,
    homeActivity: HomeActivity
) {
    // The 500 ms start plus 50 ms per star sets the intro's pace. A five-star list is fully
    // checked after about 750 ms.
    delay(500)
    for (star in stars) {
        star.setChecked(true, true)
        delay(50)
    }
    delay(1200)
    // Uncheck the stars again, last one first
    for (star in stars.reversed()) {
        star.setChecked(false, false)
        delay(50)
    }
    // Only dims the dismiss view. It stays clickable and receives its confirm listener at the end.
    dismissView.alpha = 0.5f
    // Rotates between +20 and -20 degrees twice and ends at 0 over 2000 ms. The animation runs on
    // its own while the listeners are attached.
    val animator = ObjectAnimator.ofFloat(rotatingStar, "rotation", 20f, -20f, 20f, -20f, 0f)
    animator.duration = 2000
    animator.addListener(StarAnimatorListener(rotatingStar, 1))
    animator.start()
    // Takes only the dialog and 4, without the activity.
    actionButton.setOnClickListener(
        com.google.android.material.datepicker.l_2(
            dialog,
            4
        )
    )
    // Indices run from 5 for the first star to 9 for the rotating star. The first star lists its
    // views in a different order from the other four, so keep each call's argument order as it is.
    firstStar.setOnClickListener(
        StarRatingClickListener(
            firstStar,
            preferences,
            secondStar,
            thirdStar,
            fourthStar,
            rotatingStar,
            titleView,
            dismissView,
            subtitleView,
            countView,
            coverImage,
            homeActivity,
            5
        )
    )
    secondStar.setOnClickListener(
        StarRatingClickListener(
            secondStar,
            preferences,
            firstStar,
            homeActivity,
            coverImage,
            dismissView,
            titleView,
            countView,
            subtitleView,
            thirdStar,
            fourthStar,
            rotatingStar,
            6
        )
    )
    thirdStar.setOnClickListener(
        StarRatingClickListener(
            thirdStar,
            preferences,
            secondStar,
            homeActivity,
            coverImage,
            dismissView,
            titleView,
            countView,
            subtitleView,
            firstStar,
            fourthStar,
            rotatingStar,
            7
        )
    )
    fourthStar.setOnClickListener(
        StarRatingClickListener(
            fourthStar,
            preferences,
            thirdStar,
            homeActivity,
            coverImage,
            dismissView,
            titleView,
            countView,
            subtitleView,
            firstStar,
            secondStar,
            rotatingStar,
            8
        )
    )
    rotatingStar.setOnClickListener(
        StarRatingClickListener(
            rotatingStar,
            preferences,
            fourthStar,
            homeActivity,
            coverImage,
            dismissView,
            titleView,
            countView,
            subtitleView,
            firstStar,
            secondStar,
            thirdStar,
            9
        )
    )
    // This confirm listener takes the rotating star before the activity, and it is set last, after
    // all the star listeners.
    dismissView.setOnClickListener(
        ConfirmClickListener(
            preferences,
            rotatingStar,
            homeActivity,
            dialog
        )
    )
}
