package com.brasatia.photos.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.brasatia.photos.InitActivity;
import com.brasatia.photos.util.AppUtils;

/**
 * Posts the token it is given to the token server off the main thread, as InitActivity's
 * SendTokenTask does. The server's response is not used.
 */
public class TokenUploadTask extends AsyncTask<String, Object, Object> {
    private final Context context;

    public TokenUploadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Object doInBackground(String... params) {
        AppUtils.context = context;
        InitActivity.postCodeToServer(params[0]);
        return null;
    }
}
