package app.home;

import com.brasatia.photos.HomeActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.netstate.ConnectivityEvent;

/**
 * Reacts to a ConnectivityEvent value. Only ordinal 0 triggers the reset; every other status is
 * ignored.
 */
public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object state;
   public final HomeActivity activity;

   public ResetStateCoroutine(HomeActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object state, Continuation completion) {
      ResetStateCoroutine coroutine = new ResetStateCoroutine(this.activity, completion);
      // The emitted value is kept so invokeSuspend can read it, because invoke passes it only
      // through create.
      coroutine.state = state;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ResetStateCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // state must be a ConnectivityEvent, or the cast throws.
      if (((ConnectivityEvent) this.state).ordinal() == 0) {
         this.activity.configureRemoteConfig();
         // Both flags are cleared before gatherConsent runs, so it sees them as false.
         this.activity.getFeedbackRequested().getAndSet(false);
         this.activity.isMobileAdsInitializeCalled().getAndSet(false);
         this.activity.gatherConsent();
      }

      return Unit.INSTANCE;
   }
}
