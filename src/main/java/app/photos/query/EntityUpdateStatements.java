/*
 * Each instance serves one variant: createQuery picks the SQL, and bind fills its placeholders for
 * the same variant, so the two switches must stay in step. Variants 0, 2, 3 and 4 update SubAlbum,
 * Album, AlbumData and Photo rows by their key. Any other variant, such as the 5 that AlbumDao
 * uses for its photo delete, binds a PhotoDetails id to the DELETE.
 */
package app.photos.query;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brasatia.photos.data.PhotoDetails;
import com.brasatia.photos.db.PhotosDatabase;

import app.model.Album;
import app.model.AlbumData;
import app.model.Photo;
import app.model.SubAlbum;

/**
 * The update halves of the upserts whose insert halves are the plain INSERTs of
 * EntityInsertStatements (same variant numbers), and the photo delete. An update writes only what
 * the server sends, so a photo's favourite and new flags and an album's seen window stay.
 */
public final class EntityUpdateStatements extends EntityDeletionOrUpdateAdapter {
    /**
     * This chooses both the SQL and the binding. Because it is final, one instance always runs the
     * same statement.
     */
    public final int variant;

    public EntityUpdateStatements(PhotosDatabase photosDatabase, int variant) {
        super(photosDatabase);
        this.variant = variant;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Parameter indexes start at 1 and follow the order of the ? marks in the SQL: the SET
        // columns come first, then the key for WHERE.
        switch (this.variant) {
            case 0:
                SubAlbum subAlbum = (SubAlbum) entity;
                statement.bindString(1, subAlbum.getCategoryCode());
                statement.bindString(2, subAlbum.getSubCategoryCode());
                statement.bindString(3, subAlbum.getName());
                statement.bindLong(4, subAlbum.getOrder());
                statement.bindLong(5, subAlbum.getId());
                break;
            case 2:
                Album album = (Album) entity;
                statement.bindLong(1, album.getShowOrder());
                statement.bindString(2, album.getCoverImage());
                statement.bindString(3, album.getName());
                // SQLite has no boolean type, so ShowOnTabs is stored as 1 or 0.
                statement.bindLong(4, album.getShowOnTabs() ? 1L : 0L);
                statement.bindString(5, album.getID());
                break;
            case 3:
                AlbumData albumData = (AlbumData) entity;
                statement.bindLong(1, albumData.getPhotosCount());
                statement.bindLong(2, albumData.getNewPhotosCount());
                statement.bindString(3, albumData.getID());
                break;
            case 4:
                Photo photo = (Photo) entity;
                statement.bindLong(1, photo.getWidth());
                statement.bindLong(2, photo.getHeight());
                statement.bindString(3, photo.getLink());
                statement.bindString(4, photo.getTags());
                statement.bindString(5, photo.getThumb());
                statement.bindString(6, photo.getCategory());
                statement.bindString(7, photo.getSubCategory());
                statement.bindLong(8, photo.getID());
                break;
            // This branch runs for variant 5 and any other unlisted number. The entity must then
            // be a PhotoDetails, or the cast throws ClassCastException.
            default:
                statement.bindLong(1, ((PhotoDetails) entity).getID());
                break;
        }
    }

    @Override
    public final String createQuery() {
        // The number of ? marks in each statement must equal the binds made for the same variant;
        // for example, variant 3 has three.
        switch (this.variant) {
            case 0:
                return "UPDATE `SubAlbum` SET `CategoryCode` = ?,`SubCategoryCode` = ?,`Name` = ?,`Orders` = ? WHERE `Id` = ?";
            case 2:
                return "UPDATE `Album` SET `ShowOrder` = ?,`CoverImage` = ?,`Name` = ?,`ShowOnTabs` = ? WHERE `ID` = ?";
            case 3:
                return "UPDATE `AlbumData` SET `PhotosCount` = ?,`NewPhotosCount` = ? WHERE `ID` = ?";
            case 4:
                return "UPDATE `Photo` SET `Width` = ?,`Height` = ?,`Link` = ?,`Tags` = ?,`Thumb` = ?,`Category` = ?,`SubCategory` = ? WHERE `ID` = ?";
            default:
                return "DELETE FROM `Photo` WHERE `ID` = ?";
        }
    }
}
