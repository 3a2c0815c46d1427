package app.home;

import android.content.Intent;

import com.brasatia.photos.HomeActivity;

/**
 * Opens a system chooser for the stored intent, with a fixed title that does not depend on the
 * intent.
 */
public final class ShareIntentCoroutine extends pb.i_2 implements vb.p_2 {
   public final Intent intent;
   public final HomeActivity activity;

   public ShareIntentCoroutine(HomeActivity activity, Intent intent, nb.e_2 continuation) {
      super(2, continuation);
      this.activity = activity;
      this.intent = intent;
   }

   @Override
   public final nb.e_2 create(Object value, nb.e_2 completion) {
      return new ShareIntentCoroutine(this.activity, this.intent, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ShareIntentCoroutine) this.create(value, (nb.e_2) completion)).invokeSuspend(jb.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      com.bumptech.glide.d_2.O(result);
      // Wrapping the intent in a chooser makes the user pick the target app each time.
      this.activity.startActivity(Intent.createChooser(this.intent, "إرسال الرسالة عبر..."));
      return jb.l_2.a;
   }
}
