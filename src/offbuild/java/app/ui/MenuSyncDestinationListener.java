/*
 * Keeps a MenuBarView's checked menu item in step with the NavController's current destination.
 * The view is held only through a weak reference, so this listener does not keep it alive, and on
 * the first destination change after the view is gone the listener unregisters itself from the
 * stored controller. Destinations that are RouteGraph instances leave the menu unchanged.
 */
package app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import app.home2.RouteGraph;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavController.OnDestinationChangedListener;
import androidx.navigation.ui.NavigationUI;

import navbar.MenuBarView;

public final class MenuSyncDestinationListener implements OnDestinationChangedListener {
    public final WeakReference viewRef;
    /**
     * Kept so the listener can remove itself; the controller parameter of onDestinationChanged
     * shadows it, and the removal uses this field.
     */
    public final NavController controller;

    public MenuSyncDestinationListener(WeakReference viewRef, NavController controller) {
        this.viewRef = viewRef;
        this.controller = controller;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(destination, "destination");
        MenuBarView view = (MenuBarView) this.viewRef.get();
        if (view == null) {
            // The view is gone, so stop listening for destination changes
            this.controller.removeOnDestinationChangedListener(this);
            return;
        }
        if (destination instanceof RouteGraph) {
        } else {
            Menu menu = view.getMenu();
            Intrinsics.checkNotNullExpressionValue(menu, "view.menu");
            int size = menu.size();
            // Every item whose id matchDestination accepts for the new destination is checked;
            // this loop never unchecks items that do not match.
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                Intrinsics.checkNotNullExpressionValue(item, "getItem(index)");
                if (NavigationUI.matchDestination(destination, item.getItemId())) {
                    item.setChecked(true);
                }
            }
        }
    }

}
