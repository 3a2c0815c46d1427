/*
 * Handles a tap on a notification without showing any layout. It resets three notification
 * preferences in AppUtils, removes the notification whose id arrived in the "rowid" extra, then
 * finishes.
 */
package com.brasatia.photos;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.brasatia.photos.util.AppConstants;
import com.brasatia.photos.util.AppUtils;

/**
 * Respond to notifications
 */
public class NotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.context = getApplicationContext();
        AppUtils.application = getApplication();
        AppUtils.setPref(AppConstants.PrefKey.SHOW_NOTIFICATION, 1);
        AppUtils.setPref(AppConstants.PrefKey.NOTIFY_COUNT, 6);
        AppUtils.setPref(AppConstants.PrefKey.LAST_NOTIFIED, 0);
        // With no "rowid" extra the id falls back to -1, so cancel targets id -1.
        final int rowid = getIntent().getIntExtra("rowid", -1);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(rowid);
        finish();
    }

}
