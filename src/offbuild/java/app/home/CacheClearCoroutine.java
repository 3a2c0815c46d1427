package app.home;

import android.os.Looper;

import com.brasatia.photos.HomeActivity;

/**
 * Coroutine body that clears caches held by Glide for the activity. It has to be dispatched off
 * the main thread.
 */
public final class CacheClearCoroutine extends pb.i_2 implements vb.p_2 {
   public final HomeActivity activity;

   public CacheClearCoroutine(HomeActivity activity, nb.e_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final nb.e_2 create(Object value, nb.e_2 completion) {
      return new CacheClearCoroutine(this.activity, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((CacheClearCoroutine) this.create(value, (nb.e_2) completion)).invokeSuspend(jb.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      com.bumptech.glide.d_2.O(result);
      HomeActivity activity = this.activity;

      try {
         com.bumptech.glide.c_2 glide = com.bumptech.glide.c_2.b(activity);
         // On the main thread this exception is swallowed by the empty catch below, so nothing is
         // cleared.
         if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
         } else {
            glide.a.f.a().clear();
            com.bumptech.glide.c_2.b(activity).a();
         }
      } catch (Exception e) {
      }

      return jb.l_2.a;
   }
}
