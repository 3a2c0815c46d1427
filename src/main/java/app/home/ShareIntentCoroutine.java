/*
 * Opens a system chooser for a prepared share intent. create copies the activity and the intent
 * into each new instance, and invokeSuspend starts the chooser in one step.
 */
package app.home;

import android.content.Intent;

import com.brasatia.photos.HomeActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShareIntentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Intent intent;
   public final HomeActivity activity;

   public ShareIntentCoroutine(HomeActivity activity, Intent intent, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.intent = intent;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ShareIntentCoroutine(this.activity, this.intent, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ShareIntentCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // Wrapping the intent in a chooser makes the system list the matching apps every time
      // instead of using a default one. The given string is the chooser's title.
      this.activity.startActivity(Intent.createChooser(this.intent, "إرسال الرسالة عبر..."));
      return Unit.INSTANCE;
   }
}
