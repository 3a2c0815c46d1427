/*
 * Drives the first-run setup screen under Robolectric and checks what it leaves behind: the screen
 * it hands off to, the albums and images in DataStore, flags in the "dbv" preferences, the
 * scheduled update job and the token posted to the server. Each test begins with AppUtils statics
 * cleared and a Google Play services package installed, and the OpenedScreens rule destroys every
 * opened activity afterwards. The tests vary the network: a reachable local API server, no active
 * network, or a default proxy selector that sends every connection to a closed local port.
 * awaitStartedActivity is the shared wait loop that pumps the main looper until setup starts
 * another screen.
 */
package com.brasatia.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.brasatia.photos.data.LinkModel;
import com.brasatia.photos.db.DataStore;
import com.brasatia.photos.svc.UpdateJob;
import com.brasatia.photos.util.AppUtils;
import com.evernote.android.job.JobManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import photoserver.OldApiServer;

/** The older version's first-run setup on a clean install. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, before any test swaps the default, so restoreProxy can
     * put it back; otherwise the dead-proxy selector would stay in force for later tests in the
     * same JVM.
     */
    private final ProxySelector proxySelector = ProxySelector.getDefault();

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Before
    public void clearStatics() {
        OldStatics.clear();
    }

    @Before
    public void playServicesInstalled() {
        // Registers a package under this name with the shadow package manager, so any
        // installed-package check for it during setup finds it.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    @After
    public void restoreProxy() {
        ProxySelector.setDefault(proxySelector);
    }

    /**
     * Port 0 lets the system pick a free port; the socket is closed on leaving the try, so nothing
     * listens on the returned port and connections to it are refused.
     */
    private static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper until the activity starts another one or 60 s pass. */
    static Intent awaitStartedActivity(InitActivity activity) throws InterruptedException {
        // 600 passes with a 100 ms sleep give the 60 s bound; each pass idles the main looper
        // first so callbacks posted by background work run before the check.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the shadow's queue, so each started
            // screen is returned once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("InitActivity opened no screen");
    }

    @Test
    public void onACleanInstallSetupFetchesTheAlbumsAndImagesAndOpensHome() throws Exception {
        OldApiServer server = new OldApiServer().start();
        try {
            // Both settings are written before the activity is built, so setup reads the test
            // server's addresses instead of the configured ones.
            AppUtils.setString(app, "api_root", server.apiRoot());
            AppUtils.setString(app, "send_token_url", server.baseUrl() + "sendToken");

            // setup() takes the activity through create, start and resume, which is where
            // first-run setup begins its work.
            InitActivity activity = screens.open(InitActivity.class, null).setup().get();
            Intent started = awaitStartedActivity(activity);

            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(server.catalogue.albums.size(), DataStore.loadCats(app).size());
            assertEquals(server.catalogue.photos.size(), DataStore.countImages(app, "0"));
            // The 36th stored image (index 35) carries the test server's base URL plus u/36.png,
            // so stored images keep the server's order and URLs.
            assertEquals(server.baseUrl() + "u/36.png", DataStore.loadImages(app).get(35).url);
            // Stays false when the server answered, in contrast with the fallback test, where the
            // same flag is true.
            assertFalse(app.getSharedPreferences("dbv", Context.MODE_PRIVATE).getBoolean("OLD_SETUP", false));
            assertEquals(1, JobManager.instance().getAllJobRequestsForTag(UpdateJob.TAG).size());
            // The token is posted asynchronously, so this polls for up to 10 s (100 × 100 ms)
            // until the server records one; the list must then hold exactly the token the app
            // stored.
            for (int i = 0; i < 100 && server.tokens.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals(List.of(AppUtils.getString(app, "token", null)), server.tokens);
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineSetupClosesWithoutFetchingAnything() throws Exception {
        OldApiServer server = new OldApiServer().start();
        try {
            AppUtils.setString(app, "api_root", server.apiRoot());
            // With no active network info, ConnectivityManager reports the device offline.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

            InitActivity activity = screens.open(InitActivity.class, null).setup().get();
            // Waits up to 5 s but stops early once any start is queued; peek leaves the queue
            // intact so the null check below sees the same state.
            for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }

            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(0, DataStore.loadCats(app).size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownSetupFallsBackToTheBundledData() throws Exception {
        // every address, the server's and the bundled settings' ones, goes through a proxy that is not there
        final int deadPort = closedPort();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", deadPort)));
            }

            // Left empty, so a failed connection changes nothing and every later select still
            // returns the same dead proxy.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });

        InitActivity activity = screens.open(InitActivity.class, null).setup().get();
        Intent started = awaitStartedActivity(activity);

        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // The default is true, so this passes only if the intent explicitly carries pick set to
        // false.
        assertFalse(started.getBooleanExtra("pick", true));
        assertTrue(activity.isFinishing());
        // Fixed counts from the bundled data that setup falls back to when no server can be
        // reached.
        assertEquals(4, DataStore.loadCats(app).size());
        assertEquals(6, DataStore.countImages(app, "0"));
        assertTrue(app.getSharedPreferences("dbv", Context.MODE_PRIVATE).getBoolean("OLD_SETUP", false));
        // Both flags must be set, marking that setup finished from the bundled data.
        assertTrue(app.getSharedPreferences("dbv", Context.MODE_PRIVATE).getBoolean("data_ready", false));
    }

    @Test
    public void pickModeRelaysThePhotoThatHomeHandsBack() throws Exception {
        // An image is stored before the screen opens; the test then expects Home to be started for
        // a result straight after setup, with no wait loop and no server.
        LinkModel link = new LinkModel();
        link.id = 1;
        link.url = "https://media.example/1.png";
        link.catId = "nature";
        DataStore.saveImages(Collections.singletonList(link), app);

        InitActivity activity = screens.open(InitActivity.class, new Intent(Intent.ACTION_PICK)).setup().get();
        // Holds the intent and the request code, and receiveResult below uses them to route the
        // result back.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HomeActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("pick", false));

        Uri photo = Uri.parse("content://com.brasatia.photos.provider/photos/1.png");
        // Delivers RESULT_OK with the photo URI to the activity's onActivityResult as if Home had
        // finished.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setDataAndType(photo, "image/png"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller receives the same URI that Home handed back.
        assertEquals(photo, shadowOf(activity).getResultIntent().getData());
    }
}
