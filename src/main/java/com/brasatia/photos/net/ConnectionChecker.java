package com.brasatia.photos.net;

import android.content.Context;
import android.net.NetworkInfo;

import com.brasatia.photos.util.AppContainer;

/**
 * Refreshes the loaded Tag Manager container while a network is connected.
 */
public class ConnectionChecker {
    public void update(Context context) {
        NetworkInfo info = NetworkUtils.getNetworkInfo(context);
        if (info != null && info.isConnected() && AppContainer.containerHolder != null) {
            AppContainer.containerHolder.refresh();
        }
    }
}
