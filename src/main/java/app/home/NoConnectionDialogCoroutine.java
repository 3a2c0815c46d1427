/*
 * Shows the activity's no-connection dialog from inside a coroutine. create and invoke give each
 * launch a new instance bound to the same activity, and invokeSuspend finishes in one step.
 */
package app.home;

import com.brasatia.photos.HomeActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NoConnectionDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeActivity activity;

   public NoConnectionDialogCoroutine(HomeActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new NoConnectionDialogCoroutine(this.activity, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((NoConnectionDialogCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A resumption that failed is rethrown here, and then the dialog is not shown.
      ResultKt.throwOnFailure(result);
      // The activity is both the receiver of the call and its argument.
      this.activity.showNoConnectionDialog(this.activity);
      return Unit.INSTANCE;
   }
}
