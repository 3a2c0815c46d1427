package app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import intrinsics.Checks;

import java.lang.ref.WeakReference;

import app.home2.RouteController;
import app.home2.RouteGraph;
import app.home2.RouteDestination;
import app.home2.NavListener;

import navbar.MenuBarView;

/**
 * Keeps the menu's checked item in step with the current destination, holding the view weakly so
 * this listener does not keep it alive.
 */
public final class MenuSyncDestinationListener implements NavListener {
    public final WeakReference viewRef;
    public final RouteController controller;

    public MenuSyncDestinationListener(WeakReference viewRef, RouteController controller) {
        this.viewRef = viewRef;
        this.controller = controller;
    }

    @Override
    public final void onDestinationChanged(RouteController controller, RouteDestination destination, Bundle arguments) {
        Checks.checkNotNullParameter(controller, "controller");
        Checks.checkNotNullParameter(destination, "destination");
        MenuBarView view = (MenuBarView) this.viewRef.get();
        // After the view is gone, the listener removes itself from the controller it was built
        // with, not the one passed in.
        if (view == null) {
            // The view is gone, so stop listening for destination changes
            RouteController controller2 = this.controller;
            controller2.destinationListeners.remove(this);
            return;
        }
        // Graph destinations leave the menu unchanged.
        if (destination instanceof RouteGraph) {
        } else {
            Menu menu = view.getMenu();
            Checks.checkNotNullExpressionValue(menu, "view.menu");
            int size = menu.size();
            // Matching items are checked; no item is unchecked here.
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                Checks.checkNotNullValue(item, "getItem(index)");
                if (com.bumptech.glide.e_2.H(destination, item.getItemId())) {
                    item.setChecked(true);
                }
            }
        }
    }

}
