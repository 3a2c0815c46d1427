/*
 * Runs the token refresh path under Robolectric. Starting the instance ID listener service must
 * start the registration intent service. Running that intent service stores a token under
 * "GCM_TOKEN" and posts it to the local server's sendToken URL. The expected token is the one
 * InstanceID returns for the configured sender id, and the test waits for the asynchronous post.
 */
package com.brasatia.photos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brasatia.photos.gcm.MyInstanceIDListenerService;
import com.brasatia.photos.gcm.PublicRegistrationIntentService;
import com.brasatia.photos.util.AppUtils;
import com.google.android.gms.iid.InstanceID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import photoserver.OldApiServer;

/** The older version's GCM token refresh. */
@RunWith(RobolectricTestRunner.class)
public class OldServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearStatics() {
        OldStatics.clear();
    }

    @Test
    public void aTokenRefreshPostsTheNewTokenToTheServer() throws Exception {
        OldApiServer server = new OldApiServer().start();
        try {
            // Written before any service runs, so the post goes to the test server.
            AppUtils.setString(app, "send_token_url", server.baseUrl() + "sendToken");

            // startCommand(0, 1) passes flags 0 and start id 1; the services it starts are only
            // recorded by the shadow application, which getNextStartedService reads back.
            Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
            Intent registration = shadowOf(app).getNextStartedService();
            assertEquals(PublicRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
            // handleIntent runs the intent service's work on the test thread, so the token is
            // stored by the time the next lines read it.
            Robolectric.buildIntentService(PublicRegistrationIntentService.class, registration).create().handleIntent();

            // Asks InstanceID for the same sender id and "GCM" scope; the stored token must equal
            // this one.
            String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), "GCM", null);
            assertEquals(token, AppUtils.getString(app, "GCM_TOKEN", null));
            // The post is asynchronous, so this polls up to 10 s; the server must then have
            // received exactly this token once.
            for (int i = 0; i < 100 && server.tokens.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals(List.of(token), server.tokens);
        } finally {
            server.stop();
        }
    }
}
