/*
 * Reads and writes the MESSAGES and EXTRA_IMAGES tables through DataStore's shared database
 * handle, with no helper of its own. init pulls a JSON list of messages from a configured address
 * on a new thread and inserts those whose id is not stored yet. getMessages, setStatus and the
 * extra-image methods then work on those rows from the caller's thread. A stored message keeps its
 * STATUS, since an insert that meets an existing id is ignored rather than replacing the row.
 */
package com.brasatia.photos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brasatia.photos.data.ExtraImagesModel;
import com.brasatia.photos.data.MsgModel;
import com.brasatia.photos.net.JsonFetcher;
import com.brasatia.photos.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored messages and extra images, in the tables of DataStore's database.
 */
public class MessageStore {
    /**
     * Fetches the messages list at the "messages_url" setting on a background thread and adds
     * the messages not stored yet, unread. Does nothing while that setting is unset.
     */
    public static void init(Context context) {
        // The application context is used because the thread may outlive the caller, and
        // DataStore.db also keys its helper on the application context.
        final Context app = context.getApplicationContext();
        final String url = AppUtils.getString(app, "messages_url", null);
        if (url == null) {
            return;
        }
        // Each call starts a new thread with no handle kept, so two calls can fetch at the same
        // time; a second insert of the same id is then ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = JsonFetcher.fetch(url);
                // A failed fetch or a missing "messages" array leaves items null, and the loop
                // condition then allows no iteration.
                JSONArray items = json == null ? null : json.optJSONArray("messages");
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put("ID", item.optString("id"));
                    values.put("TITLE", item.optString("title"));
                    values.put("TEXT", item.optString("text"));
                    values.put("DATE", item.optString("date"));
                    // STATUS is not put, so a new row takes the column default '0'. link_flag
                    // falls back to "0" when absent, and each other missing key stores the empty
                    // string that optString gives.
                    values.put("LINK_FLAG", item.optString("link_flag", "0"));
                    values.put("URL", item.optString("url"));
                    DataStore.db(app).insertWithOnConflict("MESSAGES", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        }).start();
    }

    /** The stored messages, newest first. */
    public static ArrayList<MsgModel> getMessages(Context context) {
        ArrayList<MsgModel> messages = new ArrayList<MsgModel>();
        try (Cursor cursor = DataStore.db(context).query("MESSAGES",
                new String[]{"ID", "STATUS", "TITLE", "TEXT", "DATE", "LINK_FLAG", "URL"}, null, null, null, null, "DATE DESC")) {
            while (cursor.moveToNext()) {
                MsgModel message = new MsgModel();
                message.id = cursor.getString(0);
                message.status = cursor.getString(1);
                message.title = cursor.getString(2);
                message.text = cursor.getString(3);
                message.date = cursor.getString(4);
                message.linkFlag = cursor.getString(5);
                message.url = cursor.getString(6);
                messages.add(message);
            }
        }
        return messages;
    }

    public static void setStatus(Context context, String id, String status) {
        ContentValues values = new ContentValues();
        values.put("STATUS", status);
        // An id that matches no row updates nothing and raises no error.
        DataStore.db(context).update("MESSAGES", values, "ID = ?", new String[]{id});
    }

    public static List<ExtraImagesModel> loadExtraImages(Context context) {
        List<ExtraImagesModel> images = new ArrayList<ExtraImagesModel>();
        try (Cursor cursor = DataStore.db(context).query("EXTRA_IMAGES", new String[]{"ID", "NAME", "TYPE", "URL"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ExtraImagesModel image = new ExtraImagesModel();
                image.id = cursor.getString(0);
                image.name = cursor.getString(1);
                image.type = cursor.getString(2);
                image.url = cursor.getString(3);
                images.add(image);
            }
        }
        return images;
    }

    /** Replaces the stored extra images with these. */
    public static void saveExtraImages(List<ExtraImagesModel> images, Context context) {
        SQLiteDatabase db = DataStore.db(context);
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction, so an exception before
            // setTransactionSuccessful rolls back the delete as well and the old images remain.
            db.delete("EXTRA_IMAGES", null, null);
            for (ExtraImagesModel image : images) {
                ContentValues values = new ContentValues();
                values.put("ID", image.id);
                values.put("NAME", image.name);
                values.put("TYPE", image.type);
                values.put("URL", image.url);
                // insert returns -1 on a duplicate id instead of throwing, so when the list
                // repeats an id only its first entry is stored.
                db.insert("EXTRA_IMAGES", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
