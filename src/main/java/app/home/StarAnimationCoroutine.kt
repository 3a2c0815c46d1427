package app.home

import android.animation.ObjectAnimator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.app.AlertDialog
import app.ui.ActionClickListener
import app.prefs.PreferenceStore
import app.home.StarAnimatorListener
import app.home.StarRatingClickListener
import app.home.ConfirmClickListener
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.views.StarCheckView
import kotlinx.coroutines.delay

/**
 * Plays the star intro, then wires every click handler. The listeners are set only after the
 * delays, so taps during the intro reach whatever listeners the views had before. With four stars
 * the wait is 500 + 4×50 + 1200 + 4×50 = 2100 ms.
 */
suspend fun starAnimationCoroutine(
    stars: List<StarCheckView>,
    dismissView: AppCompatTextView,
    rotatingStar: StarCheckView,
    actionButton: ImageView,
    firstStar: StarCheckView,
    secondStar: StarCheckView,
    thirdStar: StarCheckView,
    fourthStar: StarCheckView,
    mediaSource: MediaSource,
    homeActivity: HomeActivity,
    preferences: PreferenceStore,
    titleView: AppCompatTextView,
    subtitleView: AppCompatTextView,
    countView: AppCompatTextView,
    coverImage: ImageView
) {
    delay(500)
    for (star in stars) {
        star.setChecked(true, true)
        delay(50)
    }
    // Keeps every star checked for 1200 ms before they clear.
    delay(1200)
    // Uncheck the stars again, last one first
    for (star in stars.reversed()) {
        star.setChecked(false, false)
        delay(50)
    }
    // Dims the dismiss view without disabling it; its listener is set at the end.
    dismissView.alpha = 0.5f
    // The keyframes swing ±20 degrees twice and end at 0, so the star comes to rest upright. Over
    // 2000 ms each of the four segments takes 500 ms.
    val animator = ObjectAnimator.ofFloat(rotatingStar, "rotation", 20f, -20f, 20f, -20f, 0f)
    animator.duration = 2000
    // This variant passes 0 here; the reveal variant passes 1.
    animator.addListener(StarAnimatorListener(rotatingStar, 0))
    animator.start()
    actionButton.setOnClickListener(
        ActionClickListener(
            1,
            mediaSource,
            homeActivity
        )
    )
    // The first star's listener takes the views in a different order from the other four. Keep
    // each call matching the constructor it targets. The last argument, 0 to 4, differs per star.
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
            0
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
            1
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
            2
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
            3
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
            4
        )
    )
    // This variant passes the activity before the rotating star; the reveal variant swaps them.
    dismissView.setOnClickListener(
        ConfirmClickListener(
            preferences,
            homeActivity,
            rotatingStar,
            mediaSource
        )
    )
}

/** The rate dialog: AppCompat's AlertDialog, under the name the intro gives it. */
typealias MediaSource = AlertDialog
