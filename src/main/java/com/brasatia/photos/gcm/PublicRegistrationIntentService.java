/*
 * Gets a GCM registration token for the sender ID held in resources, saves it under GCM_TOKEN and
 * passes it to TokenUploadTask for upload. The work runs on the IntentService worker thread. If
 * getting the token throws, the GCM_REGISTERED flag is set to false.
 */
package com.brasatia.photos.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.brasatia.core.data.settings.SettingsStore;
import com.brasatia.photos.R;
import com.brasatia.photos.util.AppConstants;
import com.brasatia.photos.util.AppUtils;
import com.brasatia.photos.util.SettingsProvider;

public class PublicRegistrationIntentService extends IntentService {

    SettingsStore settingsStore;

    public PublicRegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Sets the shared static context before the AppUtils calls below.
        AppUtils.context = this;
        InstanceID instanceID = InstanceID.getInstance(this);
        String id = instanceID.getId();
        AppUtils.log("InstanceID", id);
        InstanceID instanceID2 = InstanceID.getInstance(this);
        String token = null;
        try {


            // This is a blocking network call, which is allowed because onHandleIntent runs off
            // the main thread.
            token = instanceID2.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);

            // the token itself is a credential and is kept out of the log
            AppUtils.log("RegIntentService", "GCM Registration Token received");
            AppUtils.setString("GCM_TOKEN", token);
            try {
                // A failure here is only printed, so the upload still goes ahead.
                settingsStore = SettingsProvider.getStore();

            } catch (Exception e) {
                e.printStackTrace();
            }


            new TokenUploadTask(this).execute(token);


        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.log("RegIntentService", "Failed to complete token refresh");
            AppUtils.setBool(AppConstants.PrefKey.GCM_REGISTERED, false);
        }

    }

    private static final String[] reportTags = {"report"};

}
