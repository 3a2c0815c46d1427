/*
 * Runs one prepared Room query and turns its rows into model objects, with the int type choosing
 * both the row mapping and the shape of the result. call() is the entry point: type 12 is read
 * there as a single album or null, and every other type goes through queryByType. queryByType maps
 * rows itself for most types, hands types 2 and 3 to two private readers, and sends other values
 * to a default photo mapping. Every read path closes its cursor on success and on failure. Types
 * 0, 1 and 12 release the query right after reading, and types 2–11, 13 and 14 leave the release
 * to finalize, so no type is released in both places. A task of type 0, 1 or 12 should therefore
 * be called only once, since its query is gone after the first read.
 */
package app.photos.query;

import android.database.Cursor;

import com.brasatia.photos.data.AlbumView;
import com.brasatia.photos.data.PhotoDetails;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.FavPhotoCategory;
import app.model.SearchTrendModel;
import app.model.SubAlbum;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one prepared query; {@code type} selects how the rows are mapped.
 */
public final class PhotoQueryTask implements Callable {
    /**
     * Supplies the database handle that every branch passes to DBUtil.query; the task reads only
     * its database field.
     */
    public final AlbumDao owner;
    /**
     * The prepared query that every branch runs. Depending on type it is released right after the
     * read or later in finalize.
     */
    public final RoomSQLiteQuery session;
    /**
     * Selects both the row mapping and when the query is released. In call() only 12 is handled
     * separately. In queryByType, 4, 12 and any unlisted value fall to the default photo mapping.
     */
    public final int type;

    /**
     * Stores the three values without checks, so a null owner surfaces only when a query is first
     * run and owner.database is dereferenced.
     */
    public PhotoQueryTask(AlbumDao owner, RoomSQLiteQuery session, int type) {
        this.type = type;
        this.owner = owner;
        this.session = session;
    }

    /**
     * Public mapper that call() delegates to. It runs the query once and returns a presized list
     * with one model per row, empty rather than null when no rows match. Column indices are looked
     * up by name once, before the loop, so a missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException before any row is read. Only types 0 and 1 release the query here;
     * every other branch only closes its cursor.
     */
    public final ArrayList queryByType() {
        switch(type) {
            // Trend titles: one SearchTrendModel per row from the Title column, so three rows give
            // a list of three titles in cursor order.
            case 0: {
                // The false argument asks Room not to copy the cursor, and null passes no
                // cancellation signal; the same call opens every branch.
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Title");
                    // Presizing to getCount() only sets the initial capacity, so a zero-row result
                    // still returns an empty list.
                    ArrayList trends = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        trends.add(new SearchTrendModel(cursor.getString(titleColumn)));
                    }
                    // Closing the cursor and releasing the query on the success path ends the
                    // task's hold on both for type 0; finalize skips this type, so nothing
                    // releases it later.
                    cursor.close();
                    session.release();
                    return trends;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    session.release();
                    throw throwable;
                }
            }

            // Sub-albums: Id and Orders are read as ints, and CategoryCode, SubCategoryCode and
            // Name as strings.
            case 1: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Id");
                    int categoryCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CategoryCode");
                    int subCategoryCodeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategoryCode");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    int ordersColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Orders");
                    ArrayList subAlbums = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        // SubAlbum takes its arguments in the same order the columns are looked
                        // up: Id, CategoryCode, SubCategoryCode, Name, Orders.
                        subAlbums.add(new SubAlbum(cursor.getInt(idColumn), cursor.getString(categoryCodeColumn), cursor.getString(subCategoryCodeColumn), cursor.getString(nameColumn), cursor.getInt(ordersColumn)));
                    }
                    cursor.close();
                    session.release();
                    return subAlbums;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    session.release();
                    throw throwable;
                }
            }

            // Types 2 and 3 use private readers with the same photo column set as the default
            // branch; neither reader releases the query, and finalize does so for both types.
            case 2: {
                return this.readPhotos();
            }

            case 3: {
                return this.readPhotoDetails();
            }

            // Types 5 through 10 each repeat the twelve-column photo mapping, so a change to the
            // PhotoDetails columns has to be made in all of them, in the default branch and in
            // both private readers.
            case 5: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Width");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Height");
                    int linkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Link");
                    int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Tags");
                    int colorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int thumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Thumb");
                    int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
                    int subCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategory");
                    // isFavorite and isNew are stored as integers, and any nonzero value maps to
                    // true: 0 gives false, while both 1 and 2 give true.
                    int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    ArrayList photos = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        photos.add(new PhotoDetails(cursor.getInt(idColumn), cursor.getInt(widthColumn), cursor.getInt(heightColumn), cursor.getString(linkColumn), cursor.getString(tagsColumn), cursor.getString(colorColumn), cursor.getString(thumbColumn), cursor.getString(categoryColumn), cursor.getString(subCategoryColumn), cursor.getInt(favoriteColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getString(nameColumn)));
                    }
                    // Only the cursor is closed here; types 5 to 10 get their release from
                    // finalize, not from this read.
                    cursor.close();
                    return photos;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    throw throwable;
                }
            }

            // Reads exactly as type 5. Each index is found by name, so the query must return all
            // twelve columns, but they may come in any order.
            case 6: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Width");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Height");
                    int linkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Link");
                    int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Tags");
                    int colorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int thumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Thumb");
                    int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
                    int subCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategory");
                    int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    ArrayList photos = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        // The constructor order is ID, Width, Height, Link, Tags, color, Thumb,
                        // Category, SubCategory, isFavorite, isNew, Name, which matches the lookup
                        // order above.
                        photos.add(new PhotoDetails(cursor.getInt(idColumn), cursor.getInt(widthColumn), cursor.getInt(heightColumn), cursor.getString(linkColumn), cursor.getString(tagsColumn), cursor.getString(colorColumn), cursor.getString(thumbColumn), cursor.getString(categoryColumn), cursor.getString(subCategoryColumn), cursor.getInt(favoriteColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getString(nameColumn)));
                    }
                    cursor.close();
                    return photos;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    throw throwable;
                }
            }

            // Same twelve-column mapping. Rows are appended in cursor order, so any sorting comes
            // from the query itself.
            case 7: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Width");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Height");
                    int linkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Link");
                    int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Tags");
                    int colorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int thumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Thumb");
                    int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
                    int subCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategory");
                    int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    ArrayList photos = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        photos.add(new PhotoDetails(cursor.getInt(idColumn), cursor.getInt(widthColumn), cursor.getInt(heightColumn), cursor.getString(linkColumn), cursor.getString(tagsColumn), cursor.getString(colorColumn), cursor.getString(thumbColumn), cursor.getString(categoryColumn), cursor.getString(subCategoryColumn), cursor.getInt(favoriteColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getString(nameColumn)));
                    }
                    cursor.close();
                    return photos;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    throw throwable;
                }
            }

            // Same photo mapping. Extra columns beyond the twelve are ignored, since only the
            // looked-up indices are read.
            case 8: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Width");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Height");
                    int linkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Link");
                    int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Tags");
                    int colorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int thumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Thumb");
                    int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
                    int subCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategory");
                    int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    ArrayList photos = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        photos.add(new PhotoDetails(cursor.getInt(idColumn), cursor.getInt(widthColumn), cursor.getInt(heightColumn), cursor.getString(linkColumn), cursor.getString(tagsColumn), cursor.getString(colorColumn), cursor.getString(thumbColumn), cursor.getString(categoryColumn), cursor.getString(subCategoryColumn), cursor.getInt(favoriteColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getString(nameColumn)));
                    }
                    cursor.close();
                    return photos;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    throw throwable;
                }
            }

            // Same photo mapping. If building a row fails, the catch closes the cursor and the
            // rows read so far are dropped along with the local list.
            case 9: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Width");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Height");
                    int linkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Link");
                    int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Tags");
                    int colorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int thumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Thumb");
                    int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
                    int subCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategory");
                    int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    ArrayList photos = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        photos.add(new PhotoDetails(cursor.getInt(idColumn), cursor.getInt(widthColumn), cursor.getInt(heightColumn), cursor.getString(linkColumn), cursor.getString(tagsColumn), cursor.getString(colorColumn), cursor.getString(thumbColumn), cursor.getString(categoryColumn), cursor.getString(subCategoryColumn), cursor.getInt(favoriteColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getString(nameColumn)));
                    }
                    cursor.close();
                    return photos;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    throw throwable;
                }
            }

            // Last of the repeated photo branches; like types 5 to 9 it returns an empty list, not
            // null, when nothing matches.
            case 10: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Width");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Height");
                    int linkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Link");
                    int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Tags");
                    int colorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int thumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Thumb");
                    int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
                    int subCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategory");
                    int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    ArrayList photos = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        photos.add(new PhotoDetails(cursor.getInt(idColumn), cursor.getInt(widthColumn), cursor.getInt(heightColumn), cursor.getString(linkColumn), cursor.getString(tagsColumn), cursor.getString(colorColumn), cursor.getString(thumbColumn), cursor.getString(categoryColumn), cursor.getString(subCategoryColumn), cursor.getInt(favoriteColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getString(nameColumn)));
                    }
                    cursor.close();
                    return photos;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    throw throwable;
                }
            }

            // Album list: nine named columns into AlbumView, the same model that call() builds for
            // type 12, but returned here as a list.
            case 11: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
                    int showOrderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ShowOrder");
                    int coverImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CoverImage");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    int showOnTabsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ShowOnTabs");
                    int photosCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "PhotosCount");
                    int newPhotosCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "NewPhotosCount");
                    int lastSeenImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "LastSeenImage");
                    int firstSeenImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "FirstSeenImage");
                    ArrayList albums = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        // The constructor order is not the lookup order. PhotosCount and
                        // NewPhotosCount come right after ShowOrder, ahead of CoverImage and Name,
                        // and ShowOnTabs becomes a boolean by the nonzero rule.
                        albums.add(new AlbumView(cursor.getString(idColumn), cursor.getInt(showOrderColumn), cursor.getInt(photosCountColumn), cursor.getInt(newPhotosCountColumn), cursor.getString(coverImageColumn), cursor.getString(nameColumn), cursor.getInt(showOnTabsColumn) != 0, cursor.getInt(lastSeenImageColumn), cursor.getInt(firstSeenImageColumn)));
                    }
                    // No release here; finalize covers type 11.
                    cursor.close();
                    return albums;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    throw throwable;
                }
            }

            // Favourite categories are read by position, not by name: columns 0 and 1 as strings,
            // 2 and 3 as ints. The query's select list must keep that order and supply at least
            // four columns.
            case 13: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    ArrayList categories = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        categories.add(new FavPhotoCategory(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
                    }
                    cursor.close();
                    return categories;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    throw throwable;
                }
            }

            // Reached by type 4, by 12 when queryByType is called directly, and by any unlisted
            // value; it maps photos the same way as types 5 to 10.
            default: {
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Width");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Height");
                    int linkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Link");
                    int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Tags");
                    int colorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int thumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Thumb");
                    int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
                    int subCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategory");
                    int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    ArrayList photos = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()) {
                        photos.add(new PhotoDetails(cursor.getInt(idColumn), cursor.getInt(widthColumn), cursor.getInt(heightColumn), cursor.getString(linkColumn), cursor.getString(tagsColumn), cursor.getString(colorColumn), cursor.getString(thumbColumn), cursor.getString(categoryColumn), cursor.getString(subCategoryColumn), cursor.getInt(favoriteColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getString(nameColumn)));
                    }
                    // For types 4 and 14, which end here through call(), the query is released
                    // later in finalize rather than after this read.
                    cursor.close();
                    return photos;
                }
                catch(Throwable throwable) {
                    cursor.close();
                    throw throwable;
                }
            }
        }

    }

    /**
     * Entry point for the Callable. For every type except 12 it returns queryByType's ArrayList;
     * for 12 it returns an AlbumView or null.
     */
    @Override
    public final Object call() {
        // Holds type 12's single result; no other case uses it.
        Object album;
        switch(type) {
            case 0: {
                return this.queryByType();
            }

            case 1: {
                return this.queryByType();
            }

            case 2: {
                return this.queryByType();
            }

            case 3: {
                return this.queryByType();
            }

            // Type 4 has no branch of its own in queryByType, so it reaches the default photo
            // mapping there.
            case 4: {
                return this.queryByType();
            }

            case 5: {
                return this.queryByType();
            }

            case 6: {
                return this.queryByType();
            }

            case 7: {
                return this.queryByType();
            }

            case 8: {
                return this.queryByType();
            }

            case 9: {
                return this.queryByType();
            }

            case 10: {
                return this.queryByType();
            }

            case 11: {
                return this.queryByType();
            }

            // Handled here rather than in queryByType because it returns one object instead of a
            // list, and it releases the query on both exits.
            case 12: {
                // Single album row, or null when the query returns nothing
                Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
                try {
                    // Uses the same nine AlbumView columns as type 11. They are looked up before
                    // the cursor moves, so a missing column throws even when the result is empty.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
                    int showOrderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ShowOrder");
                    int coverImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "CoverImage");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
                    int showOnTabsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ShowOnTabs");
                    int photosCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "PhotosCount");
                    int newPhotosCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "NewPhotosCount");
                    int lastSeenImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "LastSeenImage");
                    int firstSeenImageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "FirstSeenImage");
                    // moveToFirst reads only the first row: with three matching rows, the album
                    // from row one is returned and the other two are ignored.
                    if(cursor.moveToFirst()) {
                        album = new AlbumView(cursor.getString(idColumn), cursor.getInt(showOrderColumn), cursor.getInt(photosCountColumn), cursor.getInt(newPhotosCountColumn), cursor.getString(coverImageColumn), cursor.getString(nameColumn), cursor.getInt(showOnTabsColumn) != 0, cursor.getInt(lastSeenImageColumn), cursor.getInt(firstSeenImageColumn));
                    } else {
                        album = null;
                    }
                    cursor.close();
                    // Release on success. finalize falls to its default for 12, so this line and
                    // the catch are the only releases for this type.
                    this.session.release();
                    return album;
                }
                catch(Throwable throwable) {
                    // Closing and releasing before rethrowing keeps a failed single-row read from
                    // holding either the cursor or the query.
                    cursor.close();
                    this.session.release();
                    throw throwable;
                }
            }

            case 13: {
                return this.queryByType();
            }

            // Any value outside 0 to 13, including 14, also goes through queryByType and ends in
            // its default photo mapping.
            default: {
                return this.queryByType();
            }
        }

    }

    // Queries not released right after reading are released here
    @Override
    public final void finalize() throws Throwable {
        // This runs only if the garbage collector finalizes the task, at a time the JVM chooses,
        // so the release can come long after call() has returned. Types 0, 1 and 12 go to the
        // default branch here because their read paths have already released the query.
        switch(type) {
            // Types 2 and 3 are released here because readPhotos and readPhotoDetails only close
            // their cursors.
            case 2: {
                this.session.release();
                return;
            }

            case 3: {
                this.session.release();
                return;
            }

            // Type 4 reads through queryByType's default branch, which leaves the release to this
            // case.
            case 4: {
                this.session.release();
                return;
            }

            case 5: {
                this.session.release();
                return;
            }

            case 6: {
                this.session.release();
                return;
            }

            case 7: {
                this.session.release();
                return;
            }

            case 8: {
                this.session.release();
                return;
            }

            case 9: {
                this.session.release();
                return;
            }

            case 10: {
                this.session.release();
                return;
            }

            case 11: {
                this.session.release();
                return;
            }

            case 13: {
                this.session.release();
                return;
            }

            // Type 14 has no branch in call() or queryByType, reads through both defaults and
            // returns photo rows; its query is released only here.
            case 14: {
                this.session.release();
                return;
            }

            // Types 0, 1 and 12, and any value not listed above, skip the release here and only
            // run the inherited finalize.
            default: {
                super.finalize();
            }
        }
    }

    /**
     * Reader for type 2. It maps the twelve photo columns into one PhotoDetails per row and
     * returns an empty list when there are no rows. It closes the cursor on both paths but leaves
     * the query to finalize.
     */
    private ArrayList readPhotos() {
        Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
            int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Width");
            int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Height");
            int linkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Link");
            int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Tags");
            int colorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int thumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Thumb");
            int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
            int subCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategory");
            int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
            int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
            ArrayList photos = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                photos.add(new PhotoDetails(cursor.getInt(idColumn), cursor.getInt(widthColumn), cursor.getInt(heightColumn), cursor.getString(linkColumn), cursor.getString(tagsColumn), cursor.getString(colorColumn), cursor.getString(thumbColumn), cursor.getString(categoryColumn), cursor.getString(subCategoryColumn), cursor.getInt(favoriteColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getString(nameColumn)));
            }
            cursor.close();
            return photos;
        }
        catch(Throwable throwable) {
            // On failure the cursor is closed and the throwable passes on unchanged through
            // queryByType and call().
            cursor.close();
            throw throwable;
        }
    }

    /**
     * Reader for type 3, with the same column set and mapping as readPhotos, so both give the same
     * values for the same query; here too the release waits for finalize.
     */
    private ArrayList readPhotoDetails() {
        Cursor cursor = DBUtil.query(this.owner.database, this.session, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
            int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Width");
            int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Height");
            int linkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Link");
            int tagsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Tags");
            int colorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int thumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Thumb");
            int categoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Category");
            int subCategoryColumn = CursorUtil.getColumnIndexOrThrow(cursor, "SubCategory");
            int favoriteColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
            int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
            ArrayList photos = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                photos.add(new PhotoDetails(cursor.getInt(idColumn), cursor.getInt(widthColumn), cursor.getInt(heightColumn), cursor.getString(linkColumn), cursor.getString(tagsColumn), cursor.getString(colorColumn), cursor.getString(thumbColumn), cursor.getString(categoryColumn), cursor.getString(subCategoryColumn), cursor.getInt(favoriteColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getString(nameColumn)));
            }
            cursor.close();
            return photos;
        }
        catch(Throwable throwable) {
            cursor.close();
            throw throwable;
        }
    }
}
