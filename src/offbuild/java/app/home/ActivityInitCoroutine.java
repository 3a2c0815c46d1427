package app.home;

import com.brasatia.photos.HomeActivity;

/**
 * Coroutine body that shows the no-connection dialog for the held activity. The launch value is
 * not used.
 */
public final class ActivityInitCoroutine extends pb.i_2 implements vb.p_2 {
   public final HomeActivity activity;

   public ActivityInitCoroutine(HomeActivity activity, nb.e_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final nb.e_2 create(Object value, nb.e_2 completion) {
      // Each launch gets a fresh instance bound to the same activity.
      return new ActivityInitCoroutine(this.activity, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ActivityInitCoroutine) this.create(value, (nb.e_2) completion)).invokeSuspend(jb.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      com.bumptech.glide.d_2.O(result);
      HomeActivity.showNoConnectionDialog(this.activity);
      return jb.l_2.a;
   }
}
