package app.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.R;

public final class NavDestinationListener implements NavController.OnDestinationChangedListener {

    public final HomeActivity activity;

    public NavDestinationListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
        HomeActivity activity = this.activity;
        String screenClass = destination.getDisplayName();
        // The screen name and the class both take the destination's display name.
        String screenName = destination.getDisplayName();
        // An analytics failure is only logged and must not block the UI updates below.
        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
            Bundle event = new Bundle();
            event.putString("screen_name", screenName);
            event.putString("screen_class", screenClass);
            analytics.logEvent("screen_view", event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int destinationId = destination.getId();
        // Only the favourites and new-images screens clear their tab's badge here. Other
        // destinations leave the badges as they are.
        if (destinationId == R.id.favCatsFragment) {
            activity.binding.bottomNav.removeBadge(R.id.favCatsFragment);
        } else if (destinationId == R.id.newImagesFragment) {
            activity.binding.bottomNav.removeBadge(R.id.newImagesFragment);
        }
        int currentId = destination.getId();
        View navigationView;
        int visibility;
        // The bottom navigation is only shown on the top-level screens.
        if (currentId == R.id.homeFragment || currentId == R.id.newImagesFragment
                || currentId == R.id.favCatsFragment || currentId == R.id.settingsFragment) {
            navigationView = activity.binding.bottomNav;
            // Other screens get GONE, not INVISIBLE, so there the bar gives up its space.
            visibility = View.VISIBLE;
        } else {
            navigationView = activity.binding.bottomNav;
            visibility = View.GONE;
        }
        navigationView.setVisibility(visibility);
    }
}
