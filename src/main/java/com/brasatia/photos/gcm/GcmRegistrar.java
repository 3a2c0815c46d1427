package com.brasatia.photos.gcm;

import android.content.Context;

import com.brasatia.photos.R;
import com.brasatia.photos.util.AppConstants;
import com.brasatia.photos.util.AppUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers this install with GCM for the app's sender id.
 */
public class GcmRegistrar {
    /** Keeps the registration id as "GCM_TOKEN" and marks GCM registered. */
    public void register(Context context) throws IOException {
        String registrationId = GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.gcm_defaultSenderId));
        AppUtils.setString(context, "GCM_TOKEN", registrationId);
        AppUtils.setBool(context, AppConstants.PrefKey.GCM_REGISTERED, true);
    }
}
