/*
 * Sends connectivity-change broadcasts to the app's receiver and watches the static
 * AppContainer.containerHolder to see when a container is loaded. The test runs three phases: no
 * stored image loads nothing, a stored image with a last update two days old loads one and resets
 * the update time, and an immediate repeat loads nothing because no update is due.
 */
package com.brasatia.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brasatia.photos.data.LinkModel;
import com.brasatia.photos.db.DataStore;
import com.brasatia.photos.util.AppContainer;
import com.brasatia.photos.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The connectivity receiver that refreshes the Tag Manager container. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast() {
        // EXTRA_NO_CONNECTIVITY set to false reports a connected network; idling the main looper
        // runs the receiver, since sendBroadcast only queues delivery.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConnectivityChangeLoadsTheContainerOnlyWithImagesStoredAndAnUpdateDue() {
        // The holder is a static that outlives earlier tests and phases, so it is reset before
        // each check.
        AppContainer.containerHolder = null;
        broadcast();
        assertNull("no image is stored", AppContainer.containerHolder);

        LinkModel link = new LinkModel();
        link.id = 1;
        link.url = "https://media.example/1.png";
        link.catId = "nature";
        DataStore.saveImages(Collections.singletonList(link), app);
        // Two days back: 2 × 24 × 3600 = 172800 s, × 1000L = 172,800,000 ms, computed as a long
        // because of the final L.
        AppUtils.setLong(app, "last_update_time", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        broadcast();
        assertNotNull(AppContainer.containerHolder);
        // Zero time since the last update shows the load wrote the current time as the update
        // time.
        assertEquals("the refreshed container records the update", 0, AppUtils.getTimeSinceLastUpdate(app));

        AppContainer.containerHolder = null;
        broadcast();
        assertNull("the update was just made", AppContainer.containerHolder);
    }
}
