/*
 * Static helpers over the app's default SharedPreferences store: typed getters and setters for
 * boolean, int and long keys, usage counters that gate the rate-us and invite prompts, ad limits
 * copied into AdState, plus app-info text, a foreground check and a toast. updateCountersAndInvite
 * drives the prompt flow: it bumps CONTENT_UPDATES (capped at 10), reads AppUses (capped at 40 by
 * incrementAppUses), then writes vShouldShowRateUs and show_invite_f. The vIsRateUsShown flag
 * written by setRateUsShown feeds both of those decisions, so it must be set before the next
 * counter update to take effect. Writes use apply, so they persist asynchronously.
 */
package app.imaging;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import app.ads.AdState;

import com.brasatia.photos.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class SettingsKt {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Worked example: with CONTENT_UPDATES absent, the first call stores 1 and asks for no
     * rate-us; the second stores 2 and asks for rate-us only if AppUses is at least 1; the invite
     * needs vIsRateUsShown already true and a counter of 3 or more.
     */
    public static final void updateCountersAndInvite(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        int contentUpdates = getIntPref(context, "CONTENT_UPDATES", 0);
        // Once the counter reaches 10 it is no longer written, and 10 still passes both the 2 and
        // 3 thresholds below.
        if (contentUpdates < 10) {
            contentUpdates++;
            setIntPref(context, "CONTENT_UPDATES", contentUpdates);
        }
        int appUses = getIntPref(context, "AppUses", 0);
        // setShouldShowRateUs drops a true request when rate-us was already shown, so this line
        // can only clear the flag in that state.
        setShouldShowRateUs(context, contentUpdates >= 2 && appUses > 0);
        boolean showInvite = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vIsRateUsShown", false) && contentUpdates >= 3;
        try {
            // Once a friend was invited, the invite is not switched on again.
            if (!isFriendInvited(context) || !showInvite) {
                // Exceptions thrown while reading the invite flag or writing are swallowed,
                // leaving the previous value.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_invite_f", showInvite).apply();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Reads the ad limits, defaulting to 5 and 2 when absent, resets the in-memory ad count to
     * zero and clears the loading flag, so each call starts a fresh count.
     */
    public static final void loadAdConfig(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        AdState.fullAdsMax = getLongPref(context, "full_ads_max", 5L);
        AdState.fullAdsLoad = getLongPref(context, "full_ads_load", 2L);
        AdState.fullAdsCount = 0;
        AdState.loading.getAndSet(false);
    }

    /**
     * At 40 nothing is written, so the stored value never goes past 40.
     */
    public static final void incrementAppUses(Context context) {
        int appUses = getIntPref(context, "AppUses", 0);
        if (appUses < 40) {
            setIntPref(context, "AppUses", appUses + 1);
        }
    }

    public static final boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Reads the default preferences, the same store the int and long helpers open.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the key holds a value of another type;
     * the default is used only when the key is absent.
     */
    public static final int getIntPref(Context context, String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Same store and typing rule as getIntPref, for long values.
     */
    public static final long getLongPref(Context context, String key, long defaultValue) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    /**
     * Builds the description resource, a fixed package and version block, then the OS release and
     * SDK level, ending in a newline; if any step throws, it returns an empty string.
     */
    public static final String buildAppInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(context.getString(R.string.app_info_desc));
            sb.append("\ncom.infiniti.photos\nApp Version: 3.8.0.05\n");
            sb.append("OS Version: " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
            sb.append('\n');
            try {
                String info = sb.toString();
                Intrinsics.checkNotNullExpressionValue(info, "toString(...)");
                return info;
            } catch (Exception e) {
                e.printStackTrace();
                String info = sb.toString();
                Intrinsics.checkNotNullExpressionValue(info, "toString(...)");
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Joins two string resources and a fixed suffix; the result depends entirely on those resource
     * values.
     */
    public static final String getContactAddress(Context context) {
        return context.getString(R.string.sss) + context.getString(R.string.ccc) + "contact.example";
    }

    public static final boolean isFriendInvited(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fr_invited", false);
    }

    /**
     * Ads count as enabled when vShouldShowAds has never been written.
     */
    public static final boolean isAdsEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return getBooleanPref(context, "vShouldShowAds", true);
    }

    /**
     * Returns true only when a process whose name equals the package name exactly has foreground
     * importance; a secondary process such as one named with a colon suffix does not count.
     */
    public static final boolean isAppInForeground(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        Intrinsics.checkNotNullExpressionValue(systemService, "getSystemService(...)");
        ActivityManager activityManager = (ActivityManager) systemService;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            // The process name must equal the package name exactly.
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && Intrinsics.areEqual(runningAppProcessInfo.processName, packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Failures while writing are swallowed, so the caller gets no signal that the value was not
     * stored.
     */
    public static final void setBooleanPref(Context context, String key, boolean value) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
        } catch (Exception unused) {
        }
    }

    /**
     * Unlike setBooleanPref, exceptions from the store reach the caller.
     */
    public static final void setIntPref(Context context, String key, int value) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static final void setLongPref(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * This flag is read by setShouldShowRateUs and updateCountersAndInvite.
     */
    public static final void setRateUsShown(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("vIsRateUsShown", value).apply();
        } catch (Exception unused) {
        }
    }

    /**
     * When rate-us was already shown, true is ignored and false is written; so in that state the
     * flag can only go from true to false, never back to true.
     */
    public static final void setShouldShowRateUs(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        try {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vIsRateUsShown", false)) {
                if (value) {
                    return;
                }
            }
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("vShouldShowRateUs", value).apply();
        } catch (Exception unused) {
        }
    }

    public static final void showToast(Context context, int messageId) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        try {
            // Any failure here drops the toast silently.
            Toast toast = Toast.makeText(context, messageId, Toast.LENGTH_LONG);
            try {
                // NO_GRAVITY with zero offsets; if this throws, the trace is printed and the toast
                // is still shown.
                toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            toast.show();
        } catch (Exception unused) {
        }
    }
}
