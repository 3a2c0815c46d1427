/*
 * Applies the parts of a JSON answer that concern the user's own data: settings go into
 * preferences, history is kept as one string, and favourites go into the image database. Each of
 * the three methods reads its own key and may be called alone, in any order.
 */
package com.brasatia.photos.net;

import android.content.Context;

import com.brasatia.photos.db.DataStore;
import com.brasatia.photos.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Restores the user's own data that the settings answer may carry: "settings" (an object of
 * preference values), "history" (viewed image ids) and "favorites" (image ids). A missing key
 * restores nothing.
 */
public class UserRestorer {
    private final Context context;

    public UserRestorer(Context context) {
        this.context = context;
    }

    public void restoreSettings(JSONObject json) {
        JSONObject settings = json.optJSONObject("settings");
        if (settings == null) {
            return;
        }
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = settings.opt(key);
            // Only Integer, Boolean and String values are written. Other JSON types, such as
            // fractional numbers, nested objects or arrays, are skipped silently.
            if (value instanceof Integer) {
                AppUtils.setInt(context, key, (Integer) value);
            } else if (value instanceof Boolean) {
                AppUtils.setBool(context, key, (Boolean) value);
            } else if (value instanceof String) {
                AppUtils.setString(context, key, (String) value);
            }
        }
    }

    public void restoreHistory(JSONObject json) {
        JSONArray history = json.optJSONArray("history");
        if (history != null) {
            // The whole array is kept as its JSON text and replaces any stored history.
            AppUtils.setString(context, "history", history.toString());
        }
    }

    public void restoreFavorites(JSONObject json) {
        JSONArray favorites = json.optJSONArray("favorites");
        for (int i = 0; favorites != null && i < favorites.length(); i++) {
            // optInt yields 0 for an entry that is not a number, so such an entry marks the image
            // with id 0, if there is one.
            DataStore.setFavorite(context, favorites.optInt(i));
        }
    }
}
