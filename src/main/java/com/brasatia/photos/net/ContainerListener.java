package com.brasatia.photos.net;

import com.brasatia.photos.util.AppUtils;
import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Told of each newly loaded Tag Manager container: records the time of the update, which
 * NetworkManager reads through getTimeSinceLastUpdate.
 */
public class ContainerListener implements ContainerHolder.ContainerAvailableListener {
    @Override
    public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
        AppUtils.log("Container available: " + containerVersion);
        AppUtils.setLong(AppUtils.currentContext, "last_update_time", System.currentTimeMillis());
    }
}
