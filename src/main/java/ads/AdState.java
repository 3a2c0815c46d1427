package ads;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The full-screen ads' state: the limits read from the settings, the click counter and the
 * loaded ad.
 */
public final class AdState {
    public static long maxFullAds;
    public static long fullAdsLoadCount;
    public static int fullAdsCounter;
    public static final AtomicBoolean fullAdLoading = new AtomicBoolean(false);
    public static Object interstitialAd;

    private AdState() {
    }
}
