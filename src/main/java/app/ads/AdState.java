package app.ads;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The limits and counters of the full-screen ads, loaded from the settings by
 * SettingsKt.loadAdConfig.
 */
public final class AdState {
    public static long fullAdsMax;
    public static long fullAdsLoad;
    public static int fullAdsCount;
    public static final AtomicBoolean loading = new AtomicBoolean();
    // The loaded full-screen ad, null while none is loaded.
    public static Object fullScreenAd;
}
