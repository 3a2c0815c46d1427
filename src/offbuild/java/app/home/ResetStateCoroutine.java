package app.home;

import com.brasatia.photos.HomeActivity;

import app.netstate.NetworkStatus;

/**
 * Reacts to a NetworkStatus value. Only ordinal 0 triggers the reset; every other status is
 * ignored.
 */
public final class ResetStateCoroutine extends pb.i_2 implements vb.p_2 {
   public Object state;
   public final HomeActivity activity;

   public ResetStateCoroutine(HomeActivity activity, nb.e_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final nb.e_2 create(Object state, nb.e_2 completion) {
      ResetStateCoroutine coroutine = new ResetStateCoroutine(this.activity, completion);
      // The emitted value is kept so invokeSuspend can read it, because invoke passes it only
      // through create.
      coroutine.state = state;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ResetStateCoroutine) this.create(value, (nb.e_2) completion)).invokeSuspend(jb.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      com.bumptech.glide.d_2.O(result);
      // state must be a NetworkStatus, or the cast throws.
      if (((NetworkStatus) this.state).ordinal() == 0) {
         this.activity.configureRemoteConfig();
         // Both flags are cleared before requestConsent runs, so it sees them as false.
         this.activity.feedbackRequested.getAndSet(false);
         this.activity.adsSdkInitialized.getAndSet(false);
         this.activity.requestConsent();
      }

      return jb.l_2.a;
   }
}
