/*
 * Sets a view's rotation back to zero when its animation ends, so the view comes to rest upright.
 * All other animator events do nothing.
 */
package app.home;

import android.animation.Animator;
import android.view.View;
import android.widget.Button;

import com.brasatia.photos.views.StarCheckView;

public final class StarAnimatorListener implements Animator.AnimatorListener {
   /**
    * Decides how the view is cast when the animation ends: 0 and 1 cast it to StarCheckView, and
    * any other value casts it to Button. A view of a different class throws ClassCastException.
    */
   public final int kind;
   public final View view;

   public StarAnimatorListener(View view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      switch (this.kind) {
         case 0:
            StarCheckView star = (StarCheckView)this.view;
            // Resetting the rotation means the next animation starts from the same angle.
            star.setRotation(0.0F);
            return;
         case 1:
            StarCheckView otherStar = (StarCheckView)this.view;
            otherStar.setRotation(0.0F);
            return;
         default:
            Button button = (Button)this.view;
            button.setRotation(0.0F);
      }
   }

   @Override
   public final void onAnimationRepeat(Animator animation) {
   }

   @Override
   public final void onAnimationStart(Animator animation) {
   }
}
