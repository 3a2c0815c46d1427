/*
 * Switches the home screen's bottom navigation to the new-images tab from inside a coroutine. Each
 * launch gets a new instance from create, and invokeSuspend completes without suspending.
 */
package app.home;

import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SelectNewImagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeActivity activity;

   public SelectNewImagesCoroutine(HomeActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new SelectNewImagesCoroutine(this.activity, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((SelectNewImagesCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      HomeActivity activity = this.activity;

      try {
         try {
            // Setting the selected item id runs the same selection path as a user tapping that
            // tab. Any exception is printed, and the coroutine still returns Unit, so a failure
            // here does not fail the coroutine.
            activity.binding.bottomNav.setSelectedItemId(R.id.newImagesFragment);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } catch (Throwable t) {
      }

      return Unit.INSTANCE;
   }
}
