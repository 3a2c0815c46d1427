/*
 * Handles an instance ID token refresh by starting PublicRegistrationIntentService, which fetches,
 * stores and uploads a new token.
 */
package com.brasatia.photos.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public final void onTokenRefresh() {
        Intent intent = new Intent(this, PublicRegistrationIntentService.class);
        startService(intent);
    }
}
