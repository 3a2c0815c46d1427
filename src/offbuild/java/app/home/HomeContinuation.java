/*
 * Holds the suspended state of HomeActivity.migrateFavoriteLinks between its suspension points.
 * When resumed, it stores the value it was resumed with and calls the method again with itself as
 * the continuation, so the method can carry on from where it stopped.
 */
package app.home;

import com.brasatia.photos.HomeActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HomeContinuation extends ContinuationImpl {
   public HomeActivity savedActivity;
   public final HomeActivity activity;
   /**
    * The value or failure this continuation was last resumed with.
    */
   public Object result;
   public int label;

   public HomeContinuation(HomeActivity activity, Continuation completion) {
      super(completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return HomeActivity.migrateFavoriteLinks(this.activity, this);
   }
}
