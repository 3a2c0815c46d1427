/*
 * Opens each screen with Robolectric and checks what it shows and does: notification cleanup, the
 * upgrade prompt, help pages, the settings screen, help slides, the apps list, and the message
 * list and preview. A local API server is started before every test and stopped after it. The
 * settings a screen reads are written through AppUtils or into the "dbv" preferences before it
 * opens, and messages come into MessageStore through fetchMessages. Statics are cleared before
 * each test, and the OpenedScreens rule destroys every opened activity after it.
 */
package com.brasatia.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.brasatia.photos.adapters.CheckableLayout;
import com.brasatia.photos.apps.AppsActivity;
import com.brasatia.photos.data.MsgModel;
import com.brasatia.photos.db.MessageStore;
import com.brasatia.photos.frg.SettingsFragment;
import com.brasatia.photos.help.HelpPageActivity;
import com.brasatia.photos.help.ScreenSlideActivity;
import com.brasatia.photos.msg.MessageListActivity;
import com.brasatia.photos.msg.MessagePreviewActivity;
import com.brasatia.photos.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import photoserver.OldApiServer;

/** The older version's screens, each started with the intent its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private OldApiServer server;

    @Before
    public void clearStatics() {
        OldStatics.clear();
    }

    @Before
    public void startServer() throws Exception {
        server = new OldApiServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** Fetches the server's messages into the store, as setup's settings and MessageStore.init do. */
    private List<MsgModel> fetchMessages() throws InterruptedException {
        AppUtils.setString(context, "messages_url", server.baseUrl() + "json/messages.json");
        MessageStore.init(context);
        // MessageStore.init fetches in the background, so this polls for up to 10 s until at least
        // two messages are stored; the message tests expect the server to serve two.
        for (int i = 0; i < 100 && MessageStore.getMessages(context).size() < 2; i++) {
            Thread.sleep(100);
        }
        return MessageStore.getMessages(context);
    }

    private int intPref(String key) {
        // The default of -1 tells a missing key apart from a stored 0.
        return context.getSharedPreferences("dbv", Context.MODE_PRIVATE).getInt(key, -1);
    }

    @Test
    public void notificationActivityResetsTheNotificationPrefsAndCancelsItsRow() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notifications need a channel and a small icon before they can be posted.
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // Two rows are posted so the test can show that only row 7, named by the rowid extra, is
        // cancelled while row 8 stays.
        manager.notify(7, notification);
        manager.notify(8, notification);

        // Only create() runs; the activity must already be finishing after onCreate.
        NotificationActivity activity = screens.open(NotificationActivity.class,
                new Intent(context, NotificationActivity.class).putExtra("rowid", 7)).create().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(manager).getNotification(7));
        assertNotNull(shadowOf(manager).getNotification(8));
        // Values the reset is expected to write into the "dbv" preferences.
        assertEquals(1, intPref("show_notification"));
        assertEquals(6, intPref("notify_count"));
        assertEquals(0, intPref("last_notified"));
    }

    @Test
    public void upgradeActivityShowsTheMessageAndOpensTheStoreListing() {
        // commit() writes synchronously, so the message is stored before the activity reads it.
        context.getSharedPreferences("dbv", Context.MODE_PRIVATE).edit().putString("update_message", "Version 2 is out").commit();
        UpgradeActivity activity = screens.open(UpgradeActivity.class, null).setup().get();

        assertEquals("Version 2 is out", ((TextView) activity.findViewById(R.id.update_msg)).getText().toString());
        activity.findViewById(R.id.go_to_play_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market URI with the app's own package id.
        assertEquals(Uri.parse("market://details?id=com.brasatia.photos"), store.getData());

        activity.findViewById(R.id.update_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancelling must store a positive check_update value.
        assertTrue(context.getSharedPreferences("dbv", Context.MODE_PRIVATE).getLong("check_update", 0) > 0);
    }

    @Test
    public void helpPageLoadsItsFileAndRefusesOneOutsideTheHelpFolder() throws Exception {
        // Files under external storage at Android/data/com.brasatia.photos/help; secret.html goes
        // one folder up, outside help.
        File help = new File(Environment.getExternalStorageDirectory(), "Android/data/com.brasatia.photos/help");
        help.mkdirs();
        Files.write(new File(help, "intro.html").toPath(), "<p>Albums</p>\n<p>Favourites</p>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(help.getParentFile(), "secret.html").toPath(), "<p>secret</p>".getBytes(StandardCharsets.UTF_8));

        HelpPageActivity page = screens.open(HelpPageActivity.class, new Intent(context, HelpPageActivity.class)
                .putExtra("key", "intro.html").putExtra("title", "Intro")).setup().get();
        assertEquals("Intro", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // The loaded data ends with a newline the file lacks, so the expected text has a newline
        // after each line.
        assertEquals("<p>Albums</p>\n<p>Favourites</p>\n",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadData().data);

        HelpPageActivity outside = screens.open(HelpPageActivity.class, new Intent(context, HelpPageActivity.class)
                .putExtra("key", "../secret.html").putExtra("title", "Secret")).setup().get();
        // The key ../secret.html points to the parent folder, and the page must load no data for
        // it.
        assertNull(shadowOf((WebView) outside.findViewById(R.id.webView)).getLastLoadData().data);
    }

    @Test
    public void prefActivityHostsTheSettingsFragment() {
        PrefActivity activity = screens.open(PrefActivity.class, null).setup().get();
        // Idling lets the fragment transaction commit, so the fragment can be found by its "prefs"
        // tag.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.action_settings), ((Toolbar) activity.findViewById(R.id.tool_bar)).getTitle().toString());
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("prefs");
        // The version preference's summary must be this exact string.
        assertEquals("3.8.0.05", fragment.findPreference("app_version").getSummary());
    }

    @Test
    public void screenSlideShowsTheHelpSlides() {
        ScreenSlideActivity activity = screens.open(ScreenSlideActivity.class, null).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.action_help), ((Toolbar) activity.findViewById(R.id.tool_bar)).getTitle().toString());
        ViewPager pager = activity.findViewById(R.id.help_pager);
        String[] slides = context.getResources().getStringArray(R.array.help_slides);
        // The pager has one page per entry in help_slides, and its first child shows the first
        // entry.
        assertEquals(slides.length, pager.getAdapter().getCount());
        assertEquals(slides[0], ((TextView) pager.getChildAt(0)).getText().toString());
    }

    @Test
    public void appsActivityListsTheAppsFetchedFromTheServerUnderTheLoadingPopup() throws Exception {
        AppUtils.setString(context, "more_apps_url", server.baseUrl() + "json/more_apps.json");
        List<Runnable> loads = new ArrayList<>();
        // Background work from AsyncTask goes into loads instead of running, so the loading popup
        // can be checked while the fetch is still pending.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        AppsActivity activity = screens.open(AppsActivity.class, null).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf((Application) context).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // Running the held work and then idling the main looper delivers the result on the main
        // thread, which must dismiss the popup and fill the list.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        ListView list = activity.findViewById(R.id.apps_list);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Wallpapers", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        // Tapping the first row must open the market link for that app's package.
        row.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.wallpapers"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void messageListShowsTheMessagesAndATapMarksOneReadAndOpensIt() throws Exception {
        fetchMessages();
        MessageListActivity activity = screens.open(MessageListActivity.class, null).setup().get();
        ListView list = activity.findViewById(R.id.msgs_list);

        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Rate us", ((TextView) row.findViewById(R.id.msg_item_title)).getText().toString());
        assertFalse(((CheckableLayout) row).isChecked());

        // Clicks position 0 with id 0, as a user tap would.
        list.performItemClick(row, 0, 0);
        // Status "1" marks a message read; the click changes the stored message at position 0.
        assertEquals("1", MessageStore.getMessages(context).get(0).status);
        // A freshly built row shows the checked state that the read status now gives it.
        assertTrue(((CheckableLayout) list.getAdapter().getView(0, null, list)).isChecked());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is started with msg = "2", the same value the preview test passes to show
        // "Rate us".
        assertEquals("2", preview.getStringExtra("msg"));
    }

    @Test
    public void messagePreviewShowsTheMessageMarksItReadAndOpensItsLink() throws Exception {
        fetchMessages();
        MessagePreviewActivity activity = screens.open(MessagePreviewActivity.class,
                new Intent(context, MessagePreviewActivity.class).putExtra("msg", "2")).setup().get();

        assertEquals("Rate us", ((TextView) activity.findViewById(R.id.msg_title)).getText().toString());
        assertEquals("Do you like the app? Tell us in the store.", ((TextView) activity.findViewById(R.id.msg_text)).getText().toString());
        // Opening the preview marks only the shown message read and leaves the second at "0".
        assertEquals("1", MessageStore.getMessages(context).get(0).status);
        assertEquals("0", MessageStore.getMessages(context).get(1).status);

        activity.findViewById(R.id.msg_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The OK button tries to open the message's link; the toast text shows it could not, and
        // the activity still finishes.
        assertEquals("no app takes the link here", context.getString(R.string.cannot_open_url), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
