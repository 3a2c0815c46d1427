package app.home;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.R;

import app.home2.a0_2;
import app.home2.j0_2;
import app.home2.t_2;

public final class NavDestinationListener implements t_2 {

    public final HomeActivity activity;

    public NavDestinationListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void a(a0_2 controller, j0_2 destination, Bundle arguments) {
        HomeActivity activity = this.activity;
        String screenClass = destination.l();
        // The screen name and the class both take the destination's l() value.
        String screenName = destination.l();
        // An analytics failure is only logged and must not block the UI updates below.
        try {
            BaseBundle params = new Bundle();
            params.putString("screen_name", screenName);
            params.putString("screen_class", screenClass);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
            Bundle event = new Bundle();
            event.putString("screen_name", screenName);
            event.putString("screen_class", screenClass);
            analytics.a(event, "screen_view");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int destinationId = destination.u;
        // Only the favourites and new-images screens select their tab here. Other destinations
        // leave the selection as it is.
        if (destinationId == R.id.favCatsFragment) {
            ((BottomNavigationView) activity.binding.bottomNavigation).b(R.id.favCatsFragment);
        } else if (destinationId == R.id.newImagesFragment) {
            ((BottomNavigationView) activity.binding.bottomNavigation).b(R.id.newImagesFragment);
        }
        int currentId = destination.u;
        View navigationView;
        int visibility;
        // The bottom navigation is only shown on the top-level screens.
        if (currentId == R.id.homeFragment || currentId == R.id.newImagesFragment
                || currentId == R.id.favCatsFragment || currentId == R.id.settingsFragment) {
            navigationView = (BottomNavigationView) activity.binding.bottomNavigation;
            // 0 is View.VISIBLE and 8 is View.GONE, so on other screens the bar gives up its
            // space.
            visibility = 0;
        } else {
            navigationView = (BottomNavigationView) activity.binding.bottomNavigation;
            visibility = 8;
        }
        navigationView.setVisibility(visibility);
    }
}
