/*
 * Decides at launch whether to open the main screen at once or to build the app's data first, and
 * then hands off to HomeActivity. onCreate applies one-time preference defaults, starts services
 * and clears notifications. If the local database already holds images, it calls openMain,
 * possibly after an interstitial ad; otherwise it checks Google Play Services, which leads to
 * startSetup and SetupTask. SetupTask fetches settings, categories and images over the network,
 * and on failure hands over to OldSetupTask, which works from bundled raw resources. Both tasks
 * share the activity's log buffer and errorCode, call openMain on success, and end in a dialog
 * offering to send the log when setup finally fails.
 */
package com.brasatia.photos;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.brasatia.api.client.rest.PhotosApi;
import com.brasatia.api.client.rest.model.ResponseBean;
import com.brasatia.photos.data.CatModel;
import com.brasatia.photos.data.ExtraImagesModel;
import com.brasatia.photos.data.LinkModel;
import com.brasatia.photos.db.DataStore;
import com.brasatia.photos.db.MessageStore;
import com.brasatia.photos.gcm.GcmRegistrar;
import com.brasatia.photos.net.JsonFetcher;
import com.brasatia.photos.net.UserRestorer;
import com.brasatia.photos.svc.ServiceHelper;
import com.brasatia.photos.util.ApiFactory;
import com.brasatia.photos.util.AppConstants;
import com.brasatia.photos.util.AppUtils;
import com.brasatia.photos.util.NotificationUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity extends AppCompatActivity {

    public static final Object lock = new Object();
    /**
     * Created in SetupTask.doInBackground and null until then; the error path in that task checks
     * it before sending a report.
     */
    private PhotosApi apiService;
    LinearLayout toolBar;
    TextView titleView;
    /**
     * Setup trace that both setup tasks append to, step by step, across one run. It goes into the
     * analytics exception, the server error report and the user's failure report, so after a
     * fallback it holds the entries of both SetupTask and OldSetupTask.
     */
    StringBuilder log = new StringBuilder();
    /**
     * Last failure tag, set by either setup task or by downloadAllImages. It is shared and only
     * ever overwritten, so a later failure that sets no tag leaves the earlier one in place for
     * the Fail event.
     */
    private String errorCode = "";
    InterstitialAd interstitialAd = null;
    /**
     * started lets startSetup run only once per activity instance; launched turns true after
     * openMain has started HomeActivity without throwing.
     */
    boolean started = false, launched = false;

    /**
     * Sends code as a UTF-8 form-encoded POST body and returns the response body, with 15-second
     * connect and read timeouts. It blocks, and SendTokenTask calls it from doInBackground,
     * because Android throws on network access from the main thread. A non-200 status gives an
     * empty string.
     */
    public static String postCodeToServer(String code) {

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("code", code);
        String response = "";
        // The endpoint comes from the send_token_url preference, with a built-in fallback when
        // that preference is unset.
        String sendTokenURL = AppUtils.getString("send_token_url", "https://functions.example/sendToken");
        try {
            URL url = new URL(sendTokenURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Writing the body and closing the streams sends the request; getResponseCode then
            // waits for the server's reply.
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(AppUtils.encodeParams(parameters));
            writer.flush();
            writer.close();
            os.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line = "";
                // readLine drops line terminators, so a body with the lines "a" and "b" comes back
                // as "ab".
                while ((line = br.readLine()) != null) {
                    response += line;
                }
            } else {
                response = "";
            }

        } catch (Exception e) {
            // Any failure lands here, including a timeout after 15 seconds; response keeps what
            // was appended so far, which is empty unless the read failed partway.
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Leads to setup whether or not Google Play Services is usable. It returns true when
     * startSetup ran at once (services available, or an error with no dialog) and false when an
     * error dialog is shown. In that case setup starts once the dialog is cancelled or dismissed,
     * so the user does not have to resolve the error to go on.
     */
    private boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            // Google Play Services is not available
            AppUtils.setBool("allow_tag_update", true);
            Dialog dialog = googleApiAvailability.getErrorDialog(activity, status,
                    0, new DialogInterface.OnCancelListener() {

                        @Override
                        public final void onCancel(DialogInterface dialog) {
                            startSetup();
                            return;
                        }
                    });
            // A status that the user cannot resolve has no dialog, and setup starts directly.
            if (dialog == null) {
                startSetup();
                return true;
            }
            // Cancelling a dialog also dismisses it, so a single cancel reaches startSetup twice;
            // the started flag makes the second call return at once.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public final void onCancel(DialogInterface dialog) {

                    startSetup();
                    return;
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public final void onDismiss(DialogInterface dialog) {

                    startSetup();
                    return;
                }
            });
            dialog.show();

            return false;
        } else {
            startSetup();
        }
        return true;
    }

    /**
     * Returns an empty string; WarmUpTask calls it, and OldSetupTask appends its result to the
     * log.
     */
    public static String blank() {
        return "";
    }

    /**
     * Reads the bundled raw resource c as UTF-8 text and parses it as a JSON object, returning
     * null when no start offset parses. SetupTask falls back to it when the cats_url download
     * yields null. OldSetupTask.loadRawJson does the same for any resource.
     */
    private JSONObject loadLocalCats() {
        InputStream inputStream = getResources().openRawResource(R.raw.c);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            // A read error is swallowed below, so parsing works on whatever text was read before
            // the error.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (Exception e) {
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            String jsonString = writer.toString();

            JSONObject js;

            // Skip up to ten leading characters before the JSON text starts
            for (int i = 0; i < 10; i++) {
                // Example: the text "xy{...}" fails at offsets 0 and 1 and parses at 2. A
                // substring past the end of short text throws and is caught, so an empty resource
                // gives null.
                try {
                    js = new JSONObject(jsonString.substring(i));
                    js = i == 10 ? null : js;
                    return js;
                } catch (Exception ee) {

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Entry to the full setup, reached from checkPlayServices or its dialog callbacks. started is
     * set before anything else, so every later call does nothing, even after the offline branch
     * has closed the activity. When online, it runs SetupTask, whose result leads to openMain or
     * to OldSetupTask.
     */
    private void startSetup() {
        if (started == true) {
            return;
        }
        started = true;
        AppUtils.trackScreen(AppConstants.Analytics.SETUP, this.getApplication());

        // Without a connection no setup is tried: a toast appears and the activity closes. The
        // database stays empty, so the next launch reaches this point again.
        if (AppUtils.isOnline() == false) {
            AppUtils.showToast(getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
            finish();
            return;
        }
        new SetupTask().execute(new Object[]{null});
    }

    /**
     * Marks data ready and not downloading, then starts HomeActivity. A pick or get-content
     * request uses request code 10 and keeps this activity alive to relay the chosen file. Any
     * other action forwards the known extras and finishes. launched becomes true only if no
     * exception was thrown.
     */
    final void openMain() {

        try {
            String action = getIntent().getAction();
            AppUtils.trackScreen(AppConstants.Analytics.MAIN, this.getApplication());
            // Both flags are written before HomeActivity starts, on every path, including a launch
            // that skipped setup because images already existed.
            AppUtils.setBool(this, "downloading", false);
            AppUtils.setBool(this, AppConstants.PrefKey.DATA_READY, true);
            Intent intent = new Intent(InitActivity.this, HomeActivity.class);
            if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
                AppUtils.setInt("AppStartType", 4);

                intent.setAction(action);
                AppUtils.setBool(this.getApplicationContext(), "pick", true);
                intent.putExtra("pick", true);
                startActivityForResult(intent, 10);
            } else {

                // Writing false here replaces a true left by an earlier pick launch, since the
                // preference outlives this activity.
                AppUtils.setBool(this.getApplicationContext(), "pick", false);


                intent.setAction(action);
                intent.putExtra("pick", false);

                // Besides the action, only these four extras are copied. not_id falls back to -1
                // when the key exists but does not hold an int.
                if (getIntent().hasExtra("cat_id")) {
                    intent.putExtra("cat_id", getIntent().getStringExtra("cat_id"));
                }

                if (getIntent().hasExtra("not_id")) {
                    intent.putExtra("not_id", getIntent().getIntExtra("not_id", -1));
                }
                if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
                    intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
                }
                if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
                    intent.putExtra(Intent.EXTRA_TITLE, getIntent().getStringExtra(Intent.EXTRA_TITLE));
                }

                // NEW_TASK with CLEAR_TOP makes HomeActivity the root of a fresh task, so Back
                // does not return to this splash screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            launched = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the one openMain uses for picks. The chosen path goes back to the
        // caller as a file Uri, or the result's own content Uri when it has no path. If data is
        // missing, the exception skips setResult, and finish() returns the default RESULT_CANCELED.
        if (requestCode == 10) {
            try {
                Log.v("Share", "onActivityResult " + data);
                String filePath = data.getStringExtra("path");
                Intent resultIntent = new Intent();
                resultIntent.setDataAndType(filePath != null ? Uri.fromFile(new File(filePath)) : data.getData(), data.getType());
                // The read grant lets the caller open a content Uri it receives through this
                // result.
                resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setResult(Activity.RESULT_OK, resultIntent);
                AppUtils.logDebug(filePath);

            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_init2);
        AppUtils.log("Splash", "OnCreate");

        Window window = getWindow();
        // On KitKat and later the translucent status flag is cleared. On Lollipop and later the
        // status bar gets a solid color, and setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#223c3b"));
        }
        try {
            ProgressBar progressBar = findViewById(R.id.progressBar1);
            // Tints the spinner with the accent color; a failure only leaves the default tint.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.accent), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/105.ttf");
        toolBar = findViewById(R.id.btn_tool);
        titleView = findViewById(R.id.textView1);
        // The progress toolbar stays hidden until a setup task's onPreExecute makes it visible.
        toolBar.setVisibility(View.INVISIBLE);
        // AppUtils keeps static references to this activity and its application; both are set
        // before the many AppUtils calls that follow.
        AppUtils.activity = this;
        AppUtils.application = this.getApplication();
        getIntent().getAction();
        // The shared string cache is emptied on every launch, not only the first.
        UILApplication.stringCache.clear();
        AppUtils.log("Database", String.valueOf(this.getApplicationContext().getDatabasePath("WhatsPhoto")));
        titleView.setTypeface(myTypeface);


        // Starts Crashlytics crash reporting through Fabric before the rest of the launch work.
        Fabric.with(this, new Crashlytics());

        // One-time block guarded by the setting_100 flag: it writes default preferences, removes
        // some stored records, requests the messaging token and clears the image caches. The flag
        // is set inside the block, so later launches skip it.
        if (AppUtils.getBool("setting_" + Integer.toString(100), false) == false) {

            Calendar newTime = Calendar.getInstance();
            // last_update_time is set one day back. For example, a launch at 10:00 stores 10:00 of
            // the previous day.
            newTime.add(Calendar.DAY_OF_MONTH, -1);
            AppUtils.setLong(this, "last_update_time", newTime.getTimeInMillis());

            AppUtils.setBool(this, AppConstants.PrefKey.INTRO_SHOWN, false);
            AppUtils.setString(AppConstants.PrefKey.SETTINGS_VERSION, "100");
            AppUtils.setBool(this, AppConstants.PrefKey.HELP_SHOWN, false);
            AppUtils.setString(this, "show_columns", "0");
            AppUtils.setString(this, "show_columns2", "0");
            AppUtils.setBool(this, AppConstants.PrefKey.FIRST_LAUNCH, true);
            AppUtils.setInt(this, AppConstants.PrefKey.GRID_MODE, 0);
            AppUtils.setInt(this, AppConstants.PrefKey.COLUMNS, 3);
            AppUtils.setInt(this, AppConstants.PrefKey.COLUMNS_LARGE, 6);
            AppUtils.setInt(this, AppConstants.PrefKey.FULL_AD_ENABLED, 0);
            AppUtils.setInt(this, AppConstants.PrefKey.ITEMS_PER_PAGE, 10);
            AppUtils.setInt(this, AppConstants.PrefKey.START_COUNT, 4);
            AppUtils.setInt(this, AppConstants.PrefKey.ITEM_LIMIT, 10);

            AppUtils.setString("show_ad_at_start_up", "1");


            try {
                // All three removals share one try, so a failure in the first skips the other two
                // but not the rest of the block.
                DataStore.removeByPattern(this, "%yemencom%");
                DataStore.removeByPattern(this, "%apps%");
                DataStore.removeByPattern(this, "%amazonaws%");
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppUtils.setBool(AppConstants.PrefKey.RESET_FLAG, false);

            // The flag is written after the defaults above, none of which are in a try; if one of
            // them throws, onCreate stops before this point and the block runs again on the next
            // launch.
            AppUtils.setBool("setting_" + Integer.toString(100), true);

            try {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                // The token arrives in a later callback, after onCreate has returned. On success
                // the registrar runs first, and a registrar IOException is only printed, so the
                // token is still posted through SendTokenTask and stored under token. On failure
                // the error is only logged, and nothing retries, because the one-time flag is
                // already set.
                instanceId.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {
                            try {
                                GcmRegistrar registrar = new GcmRegistrar();
                                registrar.register(getApplicationContext());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            String token = task.getResult().getToken();
                            new SendTokenTask().execute(token);
                            AppUtils.setString("token", token);
                            AppUtils.log("New Token", token);
                        } else {
                            task.getException().printStackTrace();
                            AppUtils.logDebug("getInstanceId failed");
                        }
                    }
                });

                // The memory and disk image caches are emptied only here, in the one-time pass.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {
            // A failure to start services is printed and does not stop the launch.
            AppUtils.startServices(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // OLD_SETUP is set by OldSetupTask after a fallback setup. The next launch clears the flag
        // and resets this group of preferences, so the reset happens once per fallback.
        if (AppUtils.getBool("OLD_SETUP", false) == true) {

            Calendar newTime = Calendar.getInstance();
            newTime.add(Calendar.DAY_OF_MONTH, -1);
            AppUtils.setBool("OLD_SETUP", false);

            AppUtils.setBool(this, AppConstants.PrefKey.HELP_SHOWN, false);
            AppUtils.setString(AppConstants.PrefKey.SETTINGS_VERSION, "100");
            AppUtils.setInt(this, AppConstants.PrefKey.START_COUNT, 1);
            AppUtils.setBool(this, AppConstants.PrefKey.HELP_ONCE, true);
            AppUtils.setInt(this, AppConstants.PrefKey.GRID_MODE, 0);
            AppUtils.setBool(this, "drag_help", false);
            AppUtils.setInt(this, AppConstants.PrefKey.COLUMNS_LARGE, 0);
            AppUtils.setInt(this, AppConstants.PrefKey.FULL_AD_ENABLED, 0);
            AppUtils.setInt(this, AppConstants.PrefKey.ITEMS_PER_PAGE, 0);
            AppUtils.setBool(this, "top10_updated", true);
            AppUtils.setString("show_ad_at_start_up", "1");
            AppUtils.setString("admob_banner_size", "1");
            AppUtils.setLong(this, "last_update_time", newTime.getTimeInMillis());
            AppUtils.setInt("banner_type", 1);
            AppUtils.setBool(this, "new_show_help", false);
            AppUtils.setBool(this, "star_show_help", false);
        }

        JSONObject bean = new JSONObject();
        try {
            bean.put("open_type", 7);
            bean.put("open_cat", 0);
            bean.put("title", "hi");
            bean.put("text", "hello");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        try {
            // Runs ahead of the MessageStore.loadExtraImages call further down; a failure is only
            // printed.
            MessageStore.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }




        try {

            getResources().getDisplayMetrics();
            getResources().getConfiguration();
            AppUtils.logDebug("densityDpi " + Integer.toString(getResources().getDisplayMetrics().densityDpi));
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            // Only logs the density bucket; a density outside the six listed, such as 420, logs
            // just the raw number above.
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    AppUtils.logDebug("DENSITY_LOW");
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    AppUtils.logDebug("DENSITY_MEDIUM");
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    AppUtils.logDebug("DENSITY_HIGH");
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    AppUtils.logDebug("DENSITY_XHIGH");
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    AppUtils.logDebug("DENSITY_XXHIGH");
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    AppUtils.logDebug("DENSITY_XXXHIGH");
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        ServiceHelper.clearSync();



        try {
            // Resets notifications through AppUtils, then cancels those with ids 0, 1 and 2. An
            // error skips the remaining steps in this try.
            AppUtils.resetNotifications(this);
            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
            notificationManager.cancel(1);
            notificationManager.cancel(2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The returned list is not kept; a failure is printed and the launch goes on.
            MessageStore.loadExtraImages(this);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The image count for "0" chooses the path. A positive count means an earlier setup left
        // data, and the main screen opens, perhaps after an ad. Zero starts the Play Services
        // check that leads to setup.
        int dbImages = DataStore.countImages(this, "0");

        if (dbImages > 0) {
            // The interstitial is shown only when all three hold: the device is online,
            // FULL_AD_ENABLED is on, and SHOW_FULL_AD is exactly "1". If any one fails,
            // HomeActivity opens at once.
            if (AppUtils.isOnline() == false || AppUtils.isEnabled(AppConstants.PrefKey.FULL_AD_ENABLED) == false || AppUtils.getString(this, AppConstants.PrefKey.SHOW_FULL_AD, "0").equals("1") == false) {
                openMain();
            } else {

                // The ad unit id comes from the admob_full preference, with a built-in fallback.
                String adUnitId = AppUtils.getString(this.getApplicationContext(), "admob_full", "ca-app-pub-0000000000000000/0000000000");
                interstitialAd = new InterstitialAd(InitActivity.this);
                interstitialAd.setAdUnitId(adUnitId);
                // openMain is called from onAdFailedToLoad and from onAdClosed, so the user
                // reaches the main screen whether the ad fails to load or is shown and then
                // closed.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorNo) {
                        try {
                            openMain();
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        // The ad is shown as soon as it loads; openMain waits until the user
                        // closes it.
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClosed() {
                        AppUtils.logDebug("Ads closed, starting app");
                        openMain();
                    }
                });
                try {
                    // A just-created ad reports that it is not loaded, so the request below is
                    // sent.
                    if (!interstitialAd.isLoaded()) {

                        try {
                            // AD_COUNTER goes up by one for each request, for example from 4 to 5.
                            // A failure here does not stop the request.
                            AppUtils.setInt(AppConstants.PrefKey.AD_COUNTER, AppUtils.getInt(InitActivity.this, AppConstants.PrefKey.AD_COUNTER, 0) + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The registered test devices receive test ads instead of live ones.
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .addTestDevice("E6C0C0295938EF55C235703F82E6A822")
                                .addTestDevice("68F094436005FA2888297D656CB3125E")
                                .addTestDevice("6D362709F36DEBDAACDBF7A3957E32A1")
                                .addTestDevice("AC3BFA4AFFDB1ADE87C4BE28B4233A50")
                                .addTestDevice("3000CC292C3084FED4AC319C6653A56D")
                                .addTestDevice("124D6185174E309CFAD052BD00D23FEC")
                                .addTestDevice("7E1F9E5F4366FB63CB48918D2AF89292")
                                .addTestDevice("BFEF9ACA1F767FADD74AFB67924CE500")
                                .addTestDevice("02237D39366FE09CB4375B3DC77A2952")
                                .addTestDevice("0432D028518CF09A5D1F1AC084EAC5F4")
                                .addTestDevice("126AC01AADA7A7D10DFCED308D98B67D")
                                .addTestDevice("A06C937F192C0519F7118979C0B0CC7A")
                                .addTestDevice("D20684DB1F71750CE228752058867328")
                                .addTestDevice("BC3DFF8D123E0C98118B26B8264B3E56")
                                .addTestDevice("88561E549CAAC6FDC29096C0DAC69E56")
                                .addTestDevice("8A4DFCAB45CF5444C401CAC0F3CFC4AA")
                                .addTestDevice("4C5BC2C8129210F0EA3C899C6B6E5574")
                                .addTestDevice("8853FD704D86A045809E2904EF401007")
                                .addTestDevice("57A8E5397089BCB99772D14E4C3AF9A3")
                                .addTestDevice("21F24EACBA6244E96A06A965B3C50DD4")
                                .addTestDevice("1549AACB6584F68F8EE7F2264A9479FC")
                                .addTestDevice("619C19E00813298CFFAB7FBD492139DC")
                                .addTestDevice("0509934E92728BE916F9EE8BF4734460")
                                .addTestDevice("BC371E5BD3ECDCF0A613E1BA3BC53143")
                                .addTestDevice("748A473384AA6F4FD0B0E30407929A44")
                                .addTestDevice("F94622236669086E1735D27CEE7DA230")
                                .addTestDevice("71281F17709D01143DDB8D8AEE18845E")
                                .addTestDevice("779516AAAE37919F804E92E022D11D40").build();
                        // ad_load is marked before loadAd, so it is recorded even when loading
                        // later fails.
                        AppUtils.markDone(this, "ad_load");
                        interstitialAd.loadAd(adRequest);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Reached only when no images are stored. checkPlayServices ends in startSetup,
                // either at once or after its error dialog closes.
                checkPlayServices(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // From Android O on, notifications need a channel. It is created with low importance,
            // and creating it again with the same id on later launches does not add a second
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = NotificationUtils.channelId();
                String channelName = getString(R.string.channel_name);
                NotificationManager notificationManager =
                        getSystemService(NotificationManager.class);

                NotificationChannel mChannel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);

                notificationManager.createNotificationChannel(mChannel);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles request code 16. The first two permissions must both be granted to go on to the Play
     * Services check; otherwise a toast is shown and the activity closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 16: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    checkPlayServices(this);

                } else {
                    AppUtils.showToast(getString(R.string.permission_error));
                    finish();
                }
                return;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Asks whether to send a problem report once setup has failed for good. Yes sends the
     * accumulated log through AppUtils.sendReport and then finishes; No only finishes. The method
     * is static and reaches the log through the activity passed in.
     */
    static private void showSetupFailDialog(final InitActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);
        builder.setMessage(activity
                .getString(R.string.help_install))
                .setPositiveButton(activity.getString(R.string.dialog_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                               dialog.dismiss();
                                try {
                                    // The report carries the whole log, including the entries of
                                    // both setup tasks when the fallback ran.
                                    AppUtils.sendReport(activity, activity.getString(R.string.cannot_install), activity.log.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                activity.finish();
                            }
                        })

                .setNegativeButton(activity.getString(R.string.dialog_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                               dialog.dismiss();
                                activity.finish();
                            }
                        });
        builder.create().show();

    }

    /**
     * First setup attempt, which fetches its settings from the API. It returns 1 on success and 2
     * on failure, with errorMessage and the shared errorCode describing the failure. onPostExecute
     * turns a 2 into a run of OldSetupTask.
     */
    private final class SetupTask extends AsyncTask<Object, Object, Object> {
        int catsAdded = 0;
        private String errorMessage = "";

        /**
         * Runs on the UI thread before doInBackground: it marks data as not ready and downloading,
         * and shows the progress toolbar.
         */
        @Override
        protected void onPreExecute() {
            AppUtils.setBool(InitActivity.this, AppConstants.PrefKey.DATA_READY, false);
            AppUtils.setBool(InitActivity.this, "downloading", true);
            toolBar.setVisibility(View.VISIBLE);

        }

        /**
         * Builds a CatModel from each element of the cats array and saves the whole list in one
         * call, returning how many were built. Any element without id, name or index throws before
         * the save, so the method returns 0 and stores nothing. Three valid elements save three
         * and return 3; an empty array returns 0 without saving.
         */
        private int saveCats(JSONObject catsBean) {
            try {

                JSONArray jArr = null;

                List<CatModel> localCats = new ArrayList<CatModel>();

                jArr = catsBean.getJSONArray("cats");
                int count = 0;
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jObject = jArr.getJSONObject(i);

                    CatModel cat = new CatModel();
                    cat.id = jObject.getString("id");
                    cat.name = jObject.getString("name");
                    cat.index = jObject.getString("index");

                    localCats.add(cat);
                    count++;
                }
                if (count > 0) {
                    DataStore.saveCats(localCats, InitActivity.this);
                }
                return count;
            } catch (Exception e) {
                return 0;
            }

        }


        /**
         * Fetches pages from the highest local image id up to MAX_IMAGE_ID. The next start always
         * comes from the database, not from the response. Example: with a local max of 100 and
         * MAX_IMAGE_ID of 250, the first request starts at 100, the next at whatever max id the
         * database holds after saving. The loop ends when that reaches 250, when a response has
         * no data or no links, or when saving a page did not raise the local max.
         */
        private void downloadAllImages() {
            try {

                int maxImageId = 0;
                int imageStart = 0;
                maxImageId = DataStore.maxImageId(InitActivity.this);

                imageStart = maxImageId;
                // The target comes from the MAX_IMAGE_ID preference and defaults to the local max,
                // so with no preference set the loop below does not run.
                maxImageId = AppUtils.getInt("MAX_IMAGE_ID", maxImageId);
                while (maxImageId > imageStart) {
                    AppUtils.log("GET IMAGES", imageStart);

                    ResponseBean beanImages = null;
                    // Each page request starts at the current local max id.
                    beanImages = apiService.getImages(5, Integer.toString(imageStart), "SETUP").execute();
                    if (beanImages == null || beanImages.data == null) {
                        break;
                    }
                    List<LinkModel> links = AppUtils.parseLinks(beanImages.data);

                    if (links.isEmpty()) {
                        break;
                    }
                    try {
                        int dbResult = DataStore.saveImages(links, InitActivity.this);
                        // A backup is taken after every page whose save reported more than zero
                        // rows, not only once at the end.
                        if (dbResult > 0) {
                            try {
                                AppUtils.logDebug("**********Finish*************");
                                AppUtils.backupDatabase(InitActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int lastStart = imageStart;
                    imageStart = DataStore.maxImageId(InitActivity.this);
                    // Stops when saving did not raise the max id; without this, the loop would
                    // request the same start again and again.
                    if (imageStart <= lastStart) {
                        break;
                    }
                }

                // finishImport runs after the loop however it ended, unless an exception skipped
                // straight to the catch.
                DataStore.finishImport(InitActivity.this);

            } catch (Exception e) {
                // A failure only records the code; doInBackground goes on and can still return 1.
                errorCode = "download_all_images";
                e.printStackTrace();
            }

        }

        /**
         * Removes imgs.zip and imgs.txt from the app's files directory. File.delete returns false
         * for a missing file instead of throwing.
         */
        private void deleteTempFiles() {
            try {
                String zipPath = InitActivity.this.getFilesDir().getPath() + "/" + "imgs.zip";
                File f = new File(zipPath);
                f.delete();
                f = new File(InitActivity.this.getFilesDir().getPath() + "/" + "imgs.txt");
                f.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Steps run in order: settings, categories, image database, image download, user data.
         * Each step up to the image database returns 2 on failure. The download and the user-data
         * restore only print their errors, so once images exist the result is 1.
         */
        @Override
        protected Object doInBackground(Object... params) {
            try {
                log.append(AppUtils.deviceInfo(InitActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            log.append("\nStartSetup\n");
            try {
                JSONObject beanJson = null;
                apiService = ApiFactory.create();

                ResponseBean bean = null;
                // Up to five attempts, each followed by a 2-second sleep when it produced no
                // settings, so five failures spend about 10 seconds sleeping in all.
                for (int i = 0; i < 5; i++) {
                    try {
                        log.append("Tries: " + Integer.toString(i + 1) + "\n");
                        bean = apiService.getSettings().execute();
                    } catch (Exception e) {
                        if (e.getMessage() != null) {

                            // A message containing Forbidden ends the retries at once with a
                            // failure.
                            if (e.getMessage().contains("Forbidden")) {
                                errorMessage = getString(R.string.cannot_download_setting);
                                errorCode = "bean_is_null";
                                return 2;
                            }

                            log.append(e.getMessage());
                        }
                    }
                    log.append("\n-------------\n");
                    if (bean != null) {
                        break;
                    }

                    Thread.sleep(2000L);
                }

                // Reached when no attempt produced a response.
                if (bean == null) {
                    errorMessage = getString(R.string.cannot_download_setting);
                    errorCode = "bean_is_null";
                    return 2;
                }

                log.append("getSettings Data\n");

                String responseString = bean.data;
                // Settings arrive as a JSON string in data. Null data, or text that does not
                // parse, fails setup, and the raw text is added to the log.
                if (responseString != null) {

                    try {
                        log.append("Parse JSON Data\n");
                        beanJson = new JSONObject(responseString);
                    } catch (Exception e) {
                        log.append(e.getMessage() + "\n");
                        e.printStackTrace();
                    }
                    if (beanJson == null) {
                        errorMessage = getString(R.string.cannot_download_setting);
                        log.append("Cannot Parse\n");
                        errorCode = "bean_getSettings_json_error";
                        try {
                            log.append(responseString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 2;
                    }
                } else {

                    errorMessage = getString(R.string.cannot_download_setting);
                    log.append("No data from getSettings\n");
                    errorCode = "No data from getSettings";
                    return 2;

                }

                // Settings are saved before the category step, so they stay stored even when a
                // later step fails.
                AppUtils.saveSettings(beanJson);

                //////////////////// Get Cats /////////////////////////////////
                try {
                    log.append("Download cats Json\n");
                    // A missing cats_url throws and is handled by the catch below as
                    // in_setting_cats. A null download falls back to the bundled category file.
                    JSONObject catsJson = JsonFetcher.fetch(beanJson.getString("cats_url"));
                    if (catsJson == null) {
                        catsJson = loadLocalCats();
                        if (catsJson == null) {
                            errorMessage = getString(R.string.cannot_download_setting);
                            errorCode = "cannot_download_cats";
                            return 2;
                        }
                    }

                    log.append("add cats\n");
                    int countCats = saveCats(catsJson);

                    // When the download adds nothing, categories already in the database still
                    // count, so a repeated setup can go on with them.
                    if (countCats == 0) {
                        try {
                            countCats = DataStore.loadCats(InitActivity.this).size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (countCats == 0) {

                        errorMessage = getString(R.string.cannot_download_setting);
                        errorCode = "cannot_add_cats";
                        return 2;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = "in_setting_cats";
                    log.append("in_setting_cats\n");
                    log.append(e.getMessage());
                    errorMessage = getString(R.string.cannot_download_setting);
                    return 2;
                }

                log.append("copy database\n");
                // copyDatabase is tried first and DataStore.countImages second. Either one throwing
                // counts as zero images. Setup fails only when both give zero, and the temp files
                // are removed on that path too.
                int dbImages = 0;

                try {
                    dbImages = AppUtils.copyDatabase(log);
                } catch (Exception e) {
                    e.printStackTrace();
                    dbImages = 0;
                }
                if (dbImages == 0) {
                    try {
                        dbImages = DataStore.countImages(InitActivity.this, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (dbImages == 0) {

                    errorCode = "cannot_read_images_file";
                    errorMessage = getString(R.string.cannot_create_database);
                    deleteTempFiles();
                    return 2;
                }

                // The temp files are removed after success as well as on the failure path above.
                try {
                    deleteTempFiles();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Image pages are fetched only when online, and a failure there does not change
                // the result.
                if (AppUtils.isOnline() == true) {

                    try {
                        log.append("downloadAllImages\n");
                        downloadAllImages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                try {
                    UserRestorer restorer = null;
                    log.append("restoreUserData\n");
                    // DATA_READY is set after restoreUserData returns and before the restorer
                    // runs. A failure in restoreUserData leaves it false, while a failure in the
                    // restorer leaves it true; neither changes the result.
                    DataStore.restoreUserData(InitActivity.this);

                    AppUtils.setBool(InitActivity.this, AppConstants.PrefKey.DATA_READY, true);
                    restorer = new UserRestorer(InitActivity.this);
                    restorer.restoreSettings(beanJson);
                    restorer.restoreHistory(beanJson);
                    restorer.restoreFavorites(beanJson);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                return 1;

            } catch (Exception e) {
                try {

                    // Any exception not handled inside a step ends up here, and the result is 2.
                    log.append("\nError\n");
                    log.append(e.getMessage());
                    log.append("\n");
                    Tracker tracker = UILApplication.getDefaultTracker(getApplication());
                    log.append("----------\n");
                    log.append(AppUtils.deviceInfo(InitActivity.this));
                    log.append(("\n"));
                    // The analytics hit is sent before the stack trace is appended, so the server
                    // report below carries the trace and the analytics description does not.
                    tracker.send(new HitBuilders.ExceptionBuilder().setDescription(log.toString()).setFatal(false).build());
                    StackTraceElement[] arr = null;
                    try {
                        arr = e.getStackTrace();
                        if (arr != null) {
                            try {
                                for (StackTraceElement el : arr) {
                                    log.append(el.toString());
                                    log.append("\n");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // The server report is sent only when the API client was created, and an
                    // IOException from it is printed.
                    if (apiService != null) {
                        String message = AppUtils.deviceInfo(InitActivity.this);
                        message += "\n" + e.getMessage();
                        message += "\n" + log.toString();
                        apiService.reportError(message, "SETUP").execute();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (Exception ex) {
                    log.append("\n\nError\n");
                    log.append(ex.getMessage());
                    log.append("\n");
                }
                e.printStackTrace();

            }
            return 2;
        }

        /**
         * A result of 2 hands over to OldSetupTask, after adding errorCode and a marker to the
         * log, and returns. This task's errorMessage is then never shown, and case 2 of the switch
         * below is reached only if that block throws before returning.
         */
        @Override
        protected void onPostExecute(Object result) {
            try {
                if ((Integer) result == 2) {
                    OldSetupTask oldSetupTask = new OldSetupTask();
                    try {
                        if (errorCode != null) log.append("\n" + errorCode);
                        log.append("\nTry Old\n");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    oldSetupTask.execute();
                    return;
                } else {
                    toolBar.setVisibility(View.INVISIBLE);
                    AppUtils.setBool(InitActivity.this, "downloading", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                toolBar.setVisibility(View.INVISIBLE);
                AppUtils.setBool(InitActivity.this, "downloading", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Shown only on paths that set errorMessage; after a success it is still empty.
                if (errorMessage.isEmpty() == false) {
                    AppUtils.showError(errorMessage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // (int) result unboxes the Integer; a null result keeps the default of 2.
            int resultCode = 2;
            try {
                resultCode = result != null ? (int) result : 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (resultCode) {

                case 1: {
                    try {
                        toolBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Success marks SETUP_COMPLETE and sends an event labelled with the
                        // current max image id before opening the main screen.
                        AppUtils.markDone(InitActivity.this, AppConstants.PrefKey.SETUP_COMPLETE);
                        try {
                            AppUtils.sendEvent(AppConstants.Analytics.SETUP, "SETUP", "Success", String.valueOf(DataStore.maxImageId(InitActivity.this)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        openMain();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                }
                case 2: {

                    try {
                        toolBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        try {

                            // The Fail event label is errorCode with "_2" added; for example,
                            // bean_is_null becomes bean_is_null_2.
                            WarmUpTask warmUpTask = new WarmUpTask();
                            warmUpTask.execute(log.toString());
                            AppUtils.sendEvent(AppConstants.Analytics.SETUP, "SETUP", "Fail", errorCode + "_2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        showSetupFailDialog(InitActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

        }


    }

    /**
     * Calls blank() on a background thread and returns null; nothing uses the result or the
     * argument passed to execute.
     */
    final class WarmUpTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return warmUp();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {

        }

        @Override
        protected void onPostExecute(Object result) {

        }

        private String warmUp() {
            try {
                blank();
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Posts the messaging token off the UI thread and discards the server reply. params[0] is the
     * single token passed from the onCreate callback.
     */
    final class SendTokenTask extends AsyncTask<String, Object, Object> {

        @Override
        protected Object doInBackground(String... params) {
            String token = params[0];
            postCodeToServer(token);
            return null;
        }

    }

    /**
     * Fallback setup that runs after SetupTask returns 2. It reads settings from the bundled
     * resource s instead of the API, repeats the category and image database steps, records the
     * database version and refreshes the extra images. Results are 1 or 2 as in SetupTask, but
     * there is no further fallback: a 2 ends in the failure dialog.
     */
    private final class OldSetupTask extends AsyncTask<Object, Object, Object> {
        int catsAdded = 0;
        JSONObject settings = null;
        private String errorMessage = "";

        /**
         * Sets the same flags as SetupTask, so DATA_READY stays false while the fallback runs.
         */
        @Override
        protected void onPreExecute() {
            AppUtils.setBool(InitActivity.this, AppConstants.PrefKey.DATA_READY, false);
            AppUtils.setBool(InitActivity.this, "downloading", true);
            toolBar.setVisibility(View.VISIBLE);

        }

        /**
         * Same parsing and all-or-nothing save as SetupTask.saveCats.
         */
        private int saveCats(JSONObject catsBean) {
            try {

                JSONArray jArr = null;

                List<CatModel> localCats = new ArrayList<CatModel>();

                jArr = catsBean.getJSONArray("cats");
                int count = 0;
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jObject = jArr.getJSONObject(i);

                    CatModel cat = new CatModel();
                    cat.id = jObject.getString("id");
                    cat.name = jObject.getString("name");
                    cat.index = jObject.getString("index");

                    localCats.add(cat);
                    count++;
                }
                if (count > 0) {
                    DataStore.saveCats(localCats, InitActivity.this);
                }
                return count;
            } catch (Exception e) {
                return 0;
            }

        }


        /**
         * Reads the raw resource with the given id as UTF-8 and parses it as a JSON object, trying
         * start offsets 0 to 9 as loadLocalCats does. It returns null when no offset parses.
         */
        private JSONObject loadRawJson(int resource) {
            InputStream inputStream = getResources().openRawResource(resource);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (Exception e) {
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                String jsonString = writer.toString();

                JSONObject js;

                // Skip up to ten leading characters before the JSON text starts
                for (int i = 0; i < 10; i++) {
                    try {
                        js = new JSONObject(jsonString.substring(i));
                        js = i == 10 ? null : js;
                        return js;
                    } catch (Exception ee) {

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                log.append(AppUtils.deviceInfo(InitActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            log.append("\nStart Old Setup\n");
            log.append("getSettings Data\n");
            try {
                // No network is needed for settings here; a bundled file that does not parse fails
                // with settings_null.
                settings = loadRawJson(R.raw.s);
                if (settings == null) {
                    errorMessage = getString(R.string.cannot_download_setting);
                    AppUtils.logDebug("Settings Read error");
                    errorCode = "settings_null";
                    return 2;
                } else {
                    AppUtils.saveSettings(settings);
                }
                //////////////////// Get Cats /////////////////////////////////
                try {
                    log.append("Download cats Json\n");
                    // cats_url is read from the bundled settings. A null download falls back to
                    // bundled resource c, the same file loadLocalCats reads.
                    JSONObject catsJson = JsonFetcher.fetch(settings.getString("cats_url"));
                    if (catsJson == null) {
                        catsJson = loadRawJson(R.raw.c);
                        if (catsJson == null) {
                            errorMessage = getString(R.string.cannot_download_setting);
                            errorCode = "cannot_download_cats";
                            return 2;
                        }
                    }

                    log.append("add cats\n");
                    int countCats = saveCats(catsJson);

                    if (countCats == 0) {
                        try {
                            countCats = DataStore.loadCats(InitActivity.this).size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (countCats == 0) {
                        AppUtils.logDebug("Cats downloaded error");
                        errorMessage = getString(R.string.cannot_download_setting);
                        errorCode = "cannot_download_cats";
                        return 2;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = "in_setting_cats";
                    log.append("in_setting_cats\n");
                    log.append(e.getMessage());
                    errorMessage = getString(R.string.cannot_download_setting);
                    return 2;
                }

                log.append("copy database\n");
                int dbImages = 0;

                try {
                    dbImages = AppUtils.copyDatabase(log);
                } catch (Exception e) {
                    e.printStackTrace();
                    dbImages = 0;
                }
                if (dbImages == 0) {
                    try {
                        dbImages = DataStore.countImages(InitActivity.this, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // When neither the copy nor the existing database yields images, setup fails with
                // images_file_is_empty.
                if (dbImages == 0) {
                    AppUtils.logDebug("images_file_is_empty");
                    errorCode = "images_file_is_empty";
                    errorMessage = getString(R.string.cannot_create_database);
                    return 2;
                }

                // db_version must be an integer string. A missing key or a non-number throws into
                // the outer catch, and the result is 2.
                AppUtils.setInt(AppConstants.PrefKey.DB_VERSION, Integer.parseInt(settings.getString("db_version")));

                // OLD_SETUP makes the next onCreate reset a group of preferences once.
                AppUtils.setBool("OLD_SETUP", true);
                try {
                    log.append("restoreUserData\n");
                    DataStore.restoreUserData(InitActivity.this);

                    AppUtils.setBool(InitActivity.this, AppConstants.PrefKey.DATA_READY, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {


                    // Extra images are refreshed when the bundled version differs from the stored
                    // one, or when none are stored. Example: stored 3 and bundled 4 trigger a
                    // fetch. If the fetch returns null, reading images throws, the version stays 3
                    // and the next fallback run tries again. Failures here do not change the
                    // result.
                    int lastVersionUpdate = AppUtils.getInt(InitActivity.this, AppConstants.PrefKey.EXTRA_IMAGES_VERSION, 0);
                    AppUtils.log("local_extra_images_version", lastVersionUpdate);
                    AppUtils.logDebug("extra_images_version: " + String.valueOf(settings.getString(AppConstants.PrefKey.EXTRA_IMAGES_VERSION)));
                    int dbCount = MessageStore.loadExtraImages(InitActivity.this).size();
                    int currentUpdate = Integer.parseInt(settings.getString(AppConstants.PrefKey.EXTRA_IMAGES_VERSION));
                    if (currentUpdate != lastVersionUpdate || dbCount == 0) {
                        JSONObject extraImagesJson = JsonFetcher.fetch(settings.getString(AppConstants.PrefKey.EXTRA_IMAGES_URL));
                        try {
                            JSONArray jArr = null;
                            List<ExtraImagesModel> extraImages = new ArrayList<>();
                            jArr = extraImagesJson.getJSONArray("images");
                            int count = 0;
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObject = jArr.getJSONObject(i);

                                ExtraImagesModel image = new ExtraImagesModel();
                                image.id = jObject.getString("id");
                                image.name = jObject.getString("name");
                                image.type = jObject.getString("type");
                                image.url = jObject.getString("url");
                                extraImages.add(image);
                                count++;
                            }

                            // The version is stored only after a non-empty list has been saved.
                            if (count > 0) {
                                MessageStore.saveExtraImages(extraImages, InitActivity.this);
                                AppUtils.setInt(AppConstants.PrefKey.EXTRA_IMAGES_VERSION, currentUpdate);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                return 1;

            } catch (Exception e) {
                try {

                    // Same logging as SetupTask's catch, without the server error report; only the
                    // analytics hit is sent.
                    log.append("\nError\n");
                    log.append(e.getMessage());
                    log.append("\n");
                    Tracker tracker = UILApplication.getDefaultTracker(getApplication());
                    log.append("----------\n");
                    log.append(AppUtils.deviceInfo(InitActivity.this));
                    log.append(("\n"));
                    tracker.send(new HitBuilders.ExceptionBuilder().setDescription(log.toString()).setFatal(false).build());
                    log.append(InitActivity.blank());
                    StackTraceElement[] arr = null;
                    try {
                        arr = e.getStackTrace();
                        if (arr != null) {
                            try {
                                for (StackTraceElement el : arr) {
                                    log.append(el.toString());
                                    log.append("\n");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                } catch (Exception ex) {
                    log.append("\n\nError\n");
                    log.append(ex.getMessage());
                    log.append("\n");
                }
                e.printStackTrace();

            }
            return 2;
        }

        /**
         * Hides the toolbar and clears downloading first, whatever the result.
         */
        @Override
        protected void onPostExecute(Object result) {
            try {
                toolBar.setVisibility(View.INVISIBLE);
                AppUtils.setBool(InitActivity.this, "downloading", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The error message is not shown once the activity has been destroyed.
                if (errorMessage.isEmpty() == false && !InitActivity.this.isDestroyed()) {
                    AppUtils.showError(errorMessage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            int resultCode = 2;
            try {
                resultCode = result != null ? (int) result : 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (resultCode) {

                case 1: {
                    try {
                        toolBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        AppUtils.markDone(InitActivity.this, AppConstants.PrefKey.SETUP_COMPLETE);
                        try {
                            AppUtils.sendEvent(AppConstants.Analytics.SETUP, "SETUP", "Success", String.valueOf(DataStore.maxImageId(InitActivity.this)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        openMain();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                }
                case 2: {

                    try {
                        toolBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        try {

                            WarmUpTask warmUpTask = new WarmUpTask();
                            warmUpTask.execute(log.toString());
                            // errorCode may still hold SetupTask's code when this task failed
                            // without setting its own, for example in its outer catch.
                            AppUtils.sendEvent(AppConstants.Analytics.SETUP, "SETUP", "Fail", errorCode + "_2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        showSetupFailDialog(InitActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

        }


    }

}
