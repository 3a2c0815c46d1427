package com.brasatia.photos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasatia.photos.data.CatModel;
import com.brasatia.photos.data.LinkModel;
import com.brasatia.photos.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The older version's image database "WhatsPhoto": albums in CATS, image links in LINKS (the
 * table and columns HomeActivity reads when it moves the favourites over), and the extra images
 * and messages that MessageStore keeps.
 */
public class DataStore {
    public static final String DB_NAME = "WhatsPhoto";
    private static final int DB_VERSION = 58;
    private static Helper helper;
    private static Context helperContext;

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE CATS (ID TEXT PRIMARY KEY, NAME TEXT, IDX INTEGER)");
            db.execSQL("CREATE TABLE LINKS (ID INTEGER PRIMARY KEY, URL TEXT, CATS_ID TEXT, IS_FAV INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE EXTRA_IMAGES (ID TEXT PRIMARY KEY, NAME TEXT, TYPE TEXT, URL TEXT)");
            db.execSQL("CREATE TABLE MESSAGES (ID TEXT PRIMARY KEY, STATUS TEXT DEFAULT '0', TITLE TEXT, TEXT TEXT, DATE TEXT, LINK_FLAG TEXT, URL TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    static synchronized SQLiteDatabase db(Context context) {
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = new Helper(helperContext);
        }
        return helper.getWritableDatabase();
    }

    /** Deletes the images whose address matches the LIKE pattern. */
    public static void removeByPattern(Context context, String pattern) {
        db(context).delete("LINKS", "URL LIKE ?", new String[]{pattern});
    }

    /** The number of stored images with an id above fromId; "0" counts them all. */
    public static int countImages(Context context, String fromId) {
        return (int) DatabaseUtils.queryNumEntries(db(context), "LINKS", "ID > ?", new String[]{fromId});
    }

    public static List<CatModel> loadCats(Context context) {
        List<CatModel> cats = new ArrayList<CatModel>();
        try (Cursor cursor = db(context).query("CATS", new String[]{"ID", "NAME", "IDX"}, null, null, null, null, "IDX")) {
            while (cursor.moveToNext()) {
                CatModel cat = new CatModel();
                cat.id = cursor.getString(0);
                cat.name = cursor.getString(1);
                cat.index = cursor.getString(2);
                cats.add(cat);
            }
        }
        return cats;
    }

    /** Adds the albums, replacing those with the same id. */
    public static void saveCats(List<CatModel> cats, Context context) {
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            for (CatModel cat : cats) {
                ContentValues values = new ContentValues();
                values.put("ID", cat.id);
                values.put("NAME", cat.name);
                values.put("IDX", cat.index);
                db.insertWithOnConflict("CATS", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The highest stored image id, 0 when there is none. */
    public static int maxImageId(Context context) {
        return (int) DatabaseUtils.longForQuery(db(context), "SELECT IFNULL(MAX(ID), 0) FROM LINKS", null);
    }

    public static List<LinkModel> loadImages(Context context) {
        List<LinkModel> links = new ArrayList<LinkModel>();
        try (Cursor cursor = db(context).query("LINKS", new String[]{"ID", "URL", "CATS_ID"}, null, null, null, null, "ID")) {
            while (cursor.moveToNext()) {
                LinkModel link = new LinkModel();
                link.id = cursor.getInt(0);
                link.url = cursor.getString(1);
                link.catId = cursor.getString(2);
                links.add(link);
            }
        }
        return links;
    }

    /** Adds the images not stored yet (a stored one keeps its favourite mark); returns how many were added. */
    public static int saveImages(List<LinkModel> links, Context context) {
        SQLiteDatabase db = db(context);
        int added = 0;
        db.beginTransaction();
        try {
            for (LinkModel link : links) {
                ContentValues values = new ContentValues();
                values.put("ID", link.id);
                values.put("URL", link.url);
                values.put("CATS_ID", link.catId);
                if (db.insertWithOnConflict("LINKS", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    added++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return added;
    }

    public static void setFavorite(Context context, int imageId) {
        ContentValues values = new ContentValues();
        values.put("IS_FAV", 1);
        db(context).update("LINKS", values, "ID = ?", new String[]{String.valueOf(imageId)});
    }

    /** Ends an import: records it as the last update. */
    public static void finishImport(Context context) {
        AppUtils.setLong(context, "last_update_time", System.currentTimeMillis());
    }

    /**
     * Marks again as favourites the images that the backed-up copy of the database (restored by
     * TheBackupAgent into the files folder) marks.
     */
    public static void restoreUserData(Context context) {
        File backup = new File(context.getFilesDir(), DB_NAME);
        if (!backup.exists()) {
            return;
        }
        SQLiteDatabase old = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = old.query("LINKS", new String[]{"ID"}, "IS_FAV = ?", new String[]{"1"}, null, null, null)) {
            while (cursor.moveToNext()) {
                setFavorite(context, cursor.getInt(0));
            }
        } finally {
            old.close();
        }
    }
}
