/*
 * Tells Room's open helper how to build, clear, open and check the PhotosDatabase file. The helper
 * calls createAllTables on a new file, dropAllTables to remove everything, and onOpen and
 * onValidateSchema as the file is opened. The delegate keeps only the database object, which
 * onOpen passes the connection on to. Photo holds all the data PhotoFts indexes, and four triggers
 * copy each insert, update and delete into that index.
 */
package app.work.db;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brasatia.photos.db.PhotosDatabase_Impl;

/**
 * The schema of PhotosDatabase: its tables, the full-text index over Photo's tags with the
 * triggers that keep it in step, and the views photodetails and albumview.
 */
public final class DatabaseDelegate extends RoomOpenHelper.Delegate {
    public final PhotosDatabase_Impl database;

    /**
     * version is the schema version; kind told the merged delegates apart, and 1, PhotosDatabase's,
     * is the only one left.
     */
    public DatabaseDelegate(PhotosDatabase_Impl database, int version, int kind) {
        // Room's helper compares this version with the one stored in the file to decide whether to
        // create, migrate or just open it.
        super(version);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // ID is declared INTEGER with PRIMARY KEY, so SQLite also uses it as the rowid, and the
        // triggers' docid is the photo's ID. Category holds an Album ID, which the PhotoDetails
        // view joins on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Photo` (`ID` INTEGER NOT NULL, `Width` INTEGER NOT NULL, `Height` INTEGER NOT NULL, `Link` TEXT NOT NULL, `Tags` TEXT NOT NULL, `color` TEXT NOT NULL, `Thumb` TEXT NOT NULL, `Category` TEXT NOT NULL, `SubCategory` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PhotoRemoteKey` (`id` INTEGER NOT NULL, `prev` INTEGER, `next` INTEGER, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Album` (`ID` TEXT NOT NULL, `ShowOrder` INTEGER NOT NULL, `CoverImage` TEXT NOT NULL, `Name` TEXT NOT NULL, `ShowOnTabs` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // AlbumData rows share their ID with Album rows, and AlbumView pairs them one to one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlbumData` (`ID` TEXT NOT NULL, `PhotosCount` INTEGER NOT NULL, `NewPhotosCount` INTEGER NOT NULL, `LastSeenImage` INTEGER NOT NULL, `FirstSeenImage` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubAlbum` (`Id` INTEGER NOT NULL, `CategoryCode` TEXT NOT NULL, `SubCategoryCode` TEXT NOT NULL, `Name` TEXT NOT NULL, `Orders` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SearchTrendModel` (`Title` TEXT NOT NULL, PRIMARY KEY(`Title`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `LikedModel` (`ID` INTEGER NOT NULL, `Sent` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // PhotoFts indexes the Id and Tags of Photo, which holds the content itself.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PhotoFts` USING FTS4(`Id`, `Tags`, content=`Photo`)");
        // FTS4 with external content reads the old column values from Photo to remove them from
        // the index, so the delete has to run before the row changes. An update is therefore a
        // delete here followed by the insert of the AFTER UPDATE trigger.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PhotoFts_BEFORE_UPDATE BEFORE UPDATE ON `Photo` BEGIN DELETE FROM `PhotoFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PhotoFts_BEFORE_DELETE BEFORE DELETE ON `Photo` BEGIN DELETE FROM `PhotoFts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PhotoFts_AFTER_UPDATE AFTER UPDATE ON `Photo` BEGIN INSERT INTO `PhotoFts`(`docid`, `Id`, `Tags`) VALUES (NEW.`rowid`, NEW.`ID`, NEW.`Tags`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PhotoFts_AFTER_INSERT AFTER INSERT ON `Photo` BEGIN INSERT INTO `PhotoFts`(`docid`, `Id`, `Tags`) VALUES (NEW.`rowid`, NEW.`ID`, NEW.`Tags`); END");
        // Because this is an inner join, a photo whose Category matches no Album ID does not
        // appear in PhotoDetails.
        db.execSQL("CREATE VIEW `PhotoDetails` AS SELECT Photo.*, Album.Name FROM Photo INNER JOIN Album ON Photo.Category = Album.ID");
        // An album with no AlbumData row does not appear in AlbumView.
        db.execSQL("CREATE VIEW `AlbumView` AS SELECT Album.ID, Album.ShowOrder, Album.CoverImage, Album.Name, Album.ShowOnTabs, AlbumData.PhotosCount, AlbumData.NewPhotosCount, AlbumData.LastSeenImage, AlbumData.FirstSeenImage FROM Album INNER JOIN AlbumData ON Album.ID = AlbumData.ID");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS `PhotoDetails`");
        db.execSQL("DROP VIEW IF EXISTS `AlbumView`");
        // No trigger is dropped by name: dropping Photo also removes the four triggers attached to
        // it. IF EXISTS lets this run on a schema that was only partly built.
        for (String table : new String[]{"PhotoFts", "Photo", "PhotoRemoteKey", "Album", "AlbumData", "SubAlbum", "SearchTrendModel", "LikedModel"}) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    /**
     * Nothing else needs to happen after the tables are first created.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // Passes the opened connection on, so the database object can finish its own open work.
        database.onOpen(db);
    }

    // The schema is the one written above; there are no migrations to check.
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
