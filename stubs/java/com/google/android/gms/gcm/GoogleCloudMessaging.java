// Stand-in for GoogleCloudMessaging: registration returns the InstanceID stand-in's token for the sender.
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        // Only the first sender id is used here, while the library registers all the senders
        // given.
        return InstanceID.getInstance(context).getToken(senderIds.length > 0 ? senderIds[0] : null, "GCM", null);
    }
}
