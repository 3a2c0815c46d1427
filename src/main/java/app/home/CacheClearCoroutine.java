/*
 * Clears Glide's disk cache and then its memory cache for the home activity, inside a coroutine.
 * The Kotlin runtime calls create and then invoke, so each launch gets a fresh instance tied to
 * the same activity. invokeSuspend then does all the work in one step and never suspends.
 */
package app.home;

import android.os.Looper;

import com.brasatia.photos.HomeActivity;
import com.bumptech.glide.Glide;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CacheClearCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final HomeActivity activity;

   public CacheClearCoroutine(HomeActivity activity, Continuation continuation) {
      // The arity of 2 matches the two arguments Function2.invoke receives.
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CacheClearCoroutine(this.activity, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((CacheClearCoroutine) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If the coroutine was resumed with a failure, that failure is rethrown here before any
      // cache work starts.
      ResultKt.throwOnFailure(result);
      HomeActivity activity = this.activity;

      try {
         Glide glide = Glide.get(activity);
         // clearDiskCache must run off the main thread. If this runs on the main looper, the
         // exception thrown here is caught below, so neither cache is cleared.
         if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
         } else {
            glide.clearDiskCache();
            // The memory cache is cleared only on the background path, and only after the disk
            // cache has been cleared.
            Glide.get(activity).clearMemory();
         }
      } catch (Exception e) {
      }

      return Unit.INSTANCE;
   }
}
