package app.home;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.R;

import app.databinding.HomeBinding;

/**
 * Coroutine body that switches the bottom navigation of the held activity to the new-images tab.
 */
public final class SelectNewImagesCoroutine extends pb.i_2 implements vb.p_2 {
   public final HomeActivity activity;

   public SelectNewImagesCoroutine(HomeActivity activity, nb.e_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final nb.e_2 create(Object value, nb.e_2 completion) {
      return new SelectNewImagesCoroutine(this.activity, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((SelectNewImagesCoroutine) this.create(value, (nb.e_2) completion)).invokeSuspend(jb.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      com.bumptech.glide.d_2.O(result);
      HomeActivity activity = this.activity;

      // The outer catch only receives non-Exception throwables, because the inner catch already
      // takes every Exception.
      try {
         try {
            // setSelectedItemId acts like a tap on that item, so the navigation's selection
            // handling runs as well.
            HomeBinding binding = activity.binding;
            ((BottomNavigationView)binding.bottomNavigation).setSelectedItemId(R.id.newImagesFragment);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } catch (Throwable t) {
         com.bumptech.glide.d_2.j(t);
      }

      return jb.l_2.a;
   }
}
