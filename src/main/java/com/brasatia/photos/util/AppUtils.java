/*
 * Gives screens and jobs one static entry point for the "dbv" preferences, the WP_SETTINGS copy,
 * the bundled image list, network and device checks, toasts and mail, toolbar colours, logging and
 * analytics hits. Every method without a Context resolves one through app(), so at least one of
 * the four context fields must be non-null before such a call. Preference writes go through
 * SharedPreferences.apply, so they reach memory at once and disk later. The image list moves from
 * the raw resource through imgs.zip and imgs.txt, then parseLinks, then DataStore.saveImages.
 */
package com.brasatia.photos.util;

import android.app.Activity;
import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brasatia.photos.R;
import com.brasatia.photos.UILApplication;
import com.brasatia.photos.data.LinkModel;
import com.brasatia.photos.db.DataStore;
import com.brasatia.photos.svc.AppJobCreator;
import com.brasatia.photos.svc.UpdateJob;
import com.evernote.android.job.JobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

/**
 * Shared helpers of the older version: its preferences (the "dbv" file that TheBackupAgent backs
 * up), logging and analytics, toasts, mail reports and the bundled image list. The methods that
 * take no Context use whichever of the static contexts a screen has set, the application first.
 */
public class AppUtils {
    /**
     * These four fields are set from outside this class, and app() is the only reader here.
     */
    public static Activity activity;
    public static Application application;
    public static Context context;
    public static Context currentContext;

    private static final String TAG = "Photos";
    private static final String PREFS = "dbv";
    /**
     * One day in milliseconds, 86,400,000. The L on the first factor makes the whole product a
     * long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Takes the first non-null of application, context, currentContext and activity, and returns
     * its application context, so toasts and preference reads do not depend on a screen.
     */
    private static Context app() {
        Context c = application != null ? application : context != null ? context
                : currentContext != null ? currentContext : activity;
        return c.getApplicationContext();
    }

    /**
     * Every preference method goes through this one private file, so a key written by one setter
     * is read back by any getter of the matching type.
     */
    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Loads the preference file early, so the first read on the main thread finds it in memory. */
    public static void initPrefs(Context c) {
        prefs(c);
    }

    /**
     * Builds a form-encoded query: {a: "x y", b: "1"} gives a=x+y&b=1, because URLEncoder turns
     * spaces into + and escapes reserved characters. Pairs follow HashMap iteration order, not
     * insertion order, and an empty map gives an empty string.
     */
    public static String encodeParams(HashMap<String, String> params) throws IOException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every pair except the first, so no trailing & is left.
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    // ---- preferences

    public static boolean getBool(String key, boolean def) {
        return prefs(app()).getBoolean(key, def);
    }

    public static void setBool(String key, boolean value) {
        setBool(app(), key, value);
    }

    public static void setBool(Context c, String key, boolean value) {
        prefs(c).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return getInt(app(), key, def);
    }

    public static int getInt(Context c, String key, int def) {
        return prefs(c).getInt(key, def);
    }

    public static void setInt(String key, int value) {
        setInt(app(), key, value);
    }

    public static void setInt(Context c, String key, int value) {
        prefs(c).edit().putInt(key, value).apply();
    }

    public static void setLong(Context c, String key, long value) {
        prefs(c).edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return getString(app(), key, def);
    }

    public static String getString(Context c, String key, String def) {
        return prefs(c).getString(key, def);
    }

    public static void setString(String key, String value) {
        setString(app(), key, value);
    }

    public static void setString(Context c, String key, String value) {
        prefs(c).edit().putString(key, value).apply();
    }

    /**
     * These aliases are chosen by the type of def. A String default reads a string preference and
     * an int default reads an int preference.
     */
    public static String getPref(Context c, String key, String def) {
        return getString(c, key, def);
    }

    public static int getPref(Context c, String key, int def) {
        return getInt(c, key, def);
    }

    public static int getPrefInt(Context c, String key, int def) {
        return getInt(c, key, def);
    }

    public static void setPref(String key, int value) {
        setInt(key, value);
    }

    public static void savePref(String key, int value) {
        setInt(key, value);
    }

    /** An int setting that is on when not 0. */
    public static boolean isEnabled(String key) {
        // Any stored non-zero value counts as on, so both 1 and -1 enable it. An absent key reads
        // as 0, which is off.
        return getInt(key, 0) != 0;
    }

    public static void markDone(Context c, String key) {
        setBool(c, key, true);
    }

    /** Records when the check named by key was last made. */
    public static void markChecked(Context c, String key) {
        // Stores wall-clock milliseconds, the form getTimeSinceLastUpdate expects when key is
        // last_update_time.
        setLong(c, key, System.currentTimeMillis());
    }

    /** Whole days since "last_update_time". */
    public static long getTimeSinceLastUpdate(Context c) {
        // Integer division truncates, so 47 hours gives 1. An absent key counts from 0, so the
        // result is then the number of days since the epoch.
        return (System.currentTimeMillis() - prefs(c).getLong("last_update_time", 0)) / DAY;
    }

    /**
     * Keeps the settings file as WP_SETTINGS (backed up by TheBackupAgent) and each top-level
     * number, flag and text as a preference of the same name.
     */
    public static void saveSettings(JSONObject settings) throws IOException {
        Context c = app();
        // The file is written first, so if writing throws, no preference is changed.
        // FileOutputStream replaces any earlier content.
        try (OutputStream out = new FileOutputStream(new File(c.getFilesDir(), "WP_SETTINGS"))) {
            out.write(settings.toString().getBytes("UTF-8"));
        }
        SharedPreferences.Editor editor = prefs(c).edit();
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // org.json gives parsed numbers as Integer, Long or Double. Doubles, nested objects,
            // arrays and JSONObject.NULL match no branch and are not stored as preferences.
            Object value = settings.opt(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            }
        }
        // All keys are committed in one edit, and the disk write happens asynchronously.
        editor.apply();
    }

    // ---- the image list

    /** Reads a JSON array of {id, url, cat_id}. */
    public static List<LinkModel> parseLinks(String data) throws Exception {
        JSONArray array = new JSONArray(data);
        List<LinkModel> links = new ArrayList<LinkModel>();
        for (int i = 0; i < array.length(); i++) {
            // getInt and getString throw on a missing or mistyped field, so one bad entry fails
            // the whole list instead of being skipped.
            JSONObject item = array.getJSONObject(i);
            LinkModel link = new LinkModel();
            link.id = item.getInt("id");
            link.url = item.getString("url");
            link.catId = item.getString("cat_id");
            links.add(link);
        }
        return links;
    }

    /**
     * Fills the database from the image list bundled as res/raw/imgs: the archive is copied to
     * imgs.zip and its list unpacked to imgs.txt, both in the files folder. Returns the number of
     * images added.
     */
    public static int copyDatabase(StringBuilder log) throws Exception {
        Context c = app();
        File zip = new File(c.getFilesDir(), "imgs.zip");
        File txt = new File(c.getFilesDir(), "imgs.txt");
        // The raw resource is copied out in full, replacing any earlier imgs.zip, and the archive
        // is then read back from that copy.
        try (InputStream in = c.getResources().openRawResource(R.raw.imgs)) {
            copy(in, zip);
        }
        log.append("unzip images\n");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Only the first entry of the archive is read. copy stops at that entry's end because
            // ZipInputStream returns -1 there.
            in.getNextEntry();
            copy(in, txt);
        }
        String text;
        try (Scanner scanner = new Scanner(txt, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty file makes next() throw NoSuchElementException.
            text = scanner.useDelimiter("\\A").next();
        }
        // The count comes from DataStore.saveImages, not from the size of the parsed list.
        int added = DataStore.saveImages(parseLinks(text), c);
        log.append("images added: ").append(added).append('\n');
        return added;
    }

    /**
     * Closes only the output, which it truncates before writing. Each caller opens and closes the
     * input in its own try-with-resources.
     */
    private static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Copies the image database into the files folder, where TheBackupAgent backs it up. */
    public static void backupDatabase(Context c) throws IOException {
        // getDatabasePath gives the live database file. Copying it into the files folder replaces
        // the previous copy there.
        try (InputStream in = new FileInputStream(c.getDatabasePath(DataStore.DB_NAME))) {
            copy(in, new File(c.getFilesDir(), DataStore.DB_NAME));
        }
        // dataChanged only asks the system to schedule a backup, which runs later.
        new BackupManager(c).dataChanged();
    }

    // ---- device, network, services

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, and that case reads as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String deviceInfo(Context c) {
        // The version stays empty when the package lookup fails, so the report still has its App
        // line.
        String version = "";
        try {
            version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Produces three lines: Device with maker and model, Android with the release and SDK
        // level in brackets, and App with the version name.
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")\nApp: " + version + "\n";
    }

    /** Registers the job creator and schedules the periodic image update. */
    public static void startServices(Context c) {
        JobManager.create(c).addJobCreator(new AppJobCreator());
        UpdateJob.schedule();
    }

    public static void resetNotifications(Context c) {
        // Writes three notification settings back to fixed values: show set to 1, count set to 6
        // and last-notified set to 0.
        setInt(c, AppConstants.PrefKey.SHOW_NOTIFICATION, 1);
        setInt(c, AppConstants.PrefKey.NOTIFY_COUNT, 6);
        setInt(c, AppConstants.PrefKey.LAST_NOTIFIED, 0);
    }

    // ---- messages to the user

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        // Uses the application context from app(), so a caller needs no screen at hand.
        Toast.makeText(app(), text, duration).show();
    }

    public static void showError(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void sendReport(Activity a, String subject, String body) {
        // The device information comes first, then a blank line, then body.
        sendMail(a, subject, deviceInfo(a) + "\n" + body);
    }

    public static void sendFeedback(Activity a, String message) {
        sendMail(a, a.getString(R.string.app_name), message);
    }

    private static void sendMail(Activity a, String subject, String body) {
        // SENDTO with a bare mailto: URI limits the handlers to mail apps. The recipient comes
        // from EXTRA_EMAIL, and the chooser is titled with the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{a.getString(R.string.feedback_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        a.startActivity(Intent.createChooser(intent, subject));
    }

    /** Colours the toolbar (when given) and the status bar from the "bg_color" and title colour settings. */
    public static void styleToolbar(Activity a, Toolbar toolbar) {
        // A saved bg_color wins, otherwise the theme's primary colour is used. The title colour
        // defaults to white.
        int background = getPrefInt(a, "bg_color", ContextCompat.getColor(a, R.color.primary));
        if (toolbar != null) {
            toolbar.setBackgroundColor(background);
            toolbar.setTitleTextColor(getPrefInt(a, AppConstants.PrefKey.TITLE_COLOR, Color.WHITE));
        }
        // setStatusBarColor exists only from API 21, so older devices keep their own status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            a.getWindow().setStatusBarColor(deriveColor(background));
        }
    }

    /** The same colour, a fifth darker. */
    public static int deriveColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales brightness by 0.8 and keeps hue, saturation and alpha. White FFFFFF becomes
        // CCCCCC, since 255 × 0.8 = 204.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    // ---- logs and analytics

    public static void log(String message) {
        // String.valueOf makes a null message log as the text null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, int value) {
        Log.d(tag, String.valueOf(value));
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void trackScreen(String screen, Application app) {
        // The screen name stays set on this tracker, so later hits sent through it carry that name
        // too.
        Tracker tracker = UILApplication.getDefaultTracker(app);
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendEvent(String screen, String category, String action, String label) {
        Tracker tracker = UILApplication.getDefaultTracker(app());
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    public static void logEvent(String category, int code) {
        // Sends the code as the action text, with no label and no screen name set here.
        UILApplication.getDefaultTracker(app()).send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(String.valueOf(code)).build());
    }
}
