/*
 * Gives Room's insertion adapter an INSERT statement and a binder for one of eight entity tables,
 * chosen by variant: createQuery() supplies the SQL and bind() copies an entity's fields into its
 * placeholders. The conflict clause differs by variant. Variants 0, 2, 3 and 4 use plain INSERT,
 * which fails on a constraint conflict. Variants 1 and 6 replace the existing row, and 5 and the
 * default ignore the new one. Photo variants 4 and 5 share bindPhoto(), so they differ only in
 * that clause.
 */
package app.photos.query;

import com.brasatia.photos.db.PhotosDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Album;
import app.model.AlbumData;
import app.model.LikedModel;
import app.model.Photo;
import app.model.PhotoRemoteKey;
import app.model.SearchTrendModel;
import app.model.SubAlbum;

/**
 * One insert statement per entity type; the variant picks both the SQL in createQuery() and the
 * binding in bind(), so the two switches must stay in step.
 */
public final class EntityInsertStatements extends EntityInsertionAdapter {
    // Selects which entity and SQL statement this instance represents.
    public final int variant;

    /**
     * Any variant outside 0 to 6 reaches the default branch of both switches and so handles
     * LikedModel rows.
     */
    public EntityInsertStatements(PhotosDatabase photosDatabase, int variant) {
        super(photosDatabase);
        this.variant = variant;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Parameter positions start at 1 and follow the column order of the string createQuery()
        // returns for the same variant, e.g. variant 0 binds Id=1 through Orders=5. The cast picks
        // the entity by variant, so passing another type throws ClassCastException.
        switch (this.variant) {
            case 0:
                SubAlbum subAlbum = (SubAlbum) entity;
                statement.bindLong(1, subAlbum.getId());
                // Android's SQLite statements reject null in bindString with
                // IllegalArgumentException, so every string getter bound in this method must
                // return a value; only the remote key's prev and next go through bindNull.
                statement.bindString(2, subAlbum.getCategoryCode());
                statement.bindString(3, subAlbum.getSubCategoryCode());
                statement.bindString(4, subAlbum.getName());
                statement.bindLong(5, subAlbum.getOrder());
                break;
            case 1:
                // SearchTrendModel has a single column, so the title is the whole row.
                statement.bindString(1, ((SearchTrendModel) entity).getTitle());
                break;
            case 2:
                Album album = (Album) entity;
                statement.bindString(1, album.getID());
                statement.bindLong(2, album.getShowOrder());
                statement.bindString(3, album.getCoverImage());
                statement.bindString(4, album.getName());
                // Booleans are stored as integers: true becomes 1 and false becomes 0, which is
                // what the ShowOnTabs=1 filter of the album list matches.
                statement.bindLong(5, album.getShowOnTabs() ? 1L : 0L);
                break;
            case 3:
                AlbumData albumData = (AlbumData) entity;
                statement.bindString(1, albumData.getID());
                statement.bindLong(2, albumData.getPhotosCount());
                statement.bindLong(3, albumData.getNewPhotosCount());
                statement.bindLong(4, albumData.getLastSeenImage());
                statement.bindLong(5, albumData.getFirstSeenImage());
                break;
            case 4:
                // Both Photo variants route through bindPhoto(), which fills positions 1 to 11.
                bindPhoto(statement, (Photo) entity);
                break;
            case 5:
                bindPhoto(statement, (Photo) entity);
                break;
            case 6:
                PhotoRemoteKey photoRemoteKey = (PhotoRemoteKey) entity;
                statement.bindLong(1, photoRemoteKey.getId());
                // A null prev or next is stored as SQL NULL, otherwise the Integer is unboxed;
                // prev=null and next=3 bind NULL at 2 and 3 at 3.
                if (photoRemoteKey.getPrev() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, photoRemoteKey.getPrev().intValue());
                }
                if (photoRemoteKey.getNext() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, photoRemoteKey.getNext().intValue());
                }
                statement.bindLong(4, photoRemoteKey.getLastUpdated());
                break;
            default:
                LikedModel likedModel = (LikedModel) entity;
                statement.bindLong(1, likedModel.getID());
                // Sent uses the same 1/0 encoding as the other boolean columns.
                statement.bindLong(2, likedModel.getSent() ? 1L : 0L);
                break;
        }
    }

    /**
     * Both branches are identical, so the variant does not change what is bound. The positions
     * follow the eleven-column list shared by the two Photo insert strings; for example, a
     * favorite photo that is not new binds 1 at position 10 and 0 at 11.
     */
    public final void bindPhoto(SupportSQLiteStatement statement, Photo photo) {
        switch (this.variant) {
            case 4:
                statement.bindLong(1, photo.getID());
                statement.bindLong(2, photo.getWidth());
                statement.bindLong(3, photo.getHeight());
                statement.bindString(4, photo.getLink());
                statement.bindString(5, photo.getTags());
                statement.bindString(6, photo.getColor());
                statement.bindString(7, photo.getThumb());
                statement.bindString(8, photo.getCategory());
                statement.bindString(9, photo.getSubCategory());
                statement.bindLong(10, photo.isFavorite() ? 1L : 0L);
                statement.bindLong(11, photo.isNew() ? 1L : 0L);
                break;
            default:
                statement.bindLong(1, photo.getID());
                statement.bindLong(2, photo.getWidth());
                statement.bindLong(3, photo.getHeight());
                statement.bindString(4, photo.getLink());
                statement.bindString(5, photo.getTags());
                statement.bindString(6, photo.getColor());
                statement.bindString(7, photo.getThumb());
                statement.bindString(8, photo.getCategory());
                statement.bindString(9, photo.getSubCategory());
                statement.bindLong(10, photo.isFavorite() ? 1L : 0L);
                statement.bindLong(11, photo.isNew() ? 1L : 0L);
                break;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "INSERT INTO `SubAlbum` (`Id`,`CategoryCode`,`SubCategoryCode`,`Name`,`Orders`) VALUES (?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `SearchTrendModel` (`Title`) VALUES (?)";
            case 2:
                return "INSERT INTO `Album` (`ID`,`ShowOrder`,`CoverImage`,`Name`,`ShowOnTabs`) VALUES (?,?,?,?,?)";
            case 3:
                return "INSERT INTO `AlbumData` (`ID`,`PhotosCount`,`NewPhotosCount`,`LastSeenImage`,`FirstSeenImage`) VALUES (?,?,?,?,?)";
            case 4:
                // With plain INSERT, a row that breaks a constraint makes the statement fail, and
                // the exception reaches the caller of the adapter.
                return "INSERT INTO `Photo` (`ID`,`Width`,`Height`,`Link`,`Tags`,`color`,`Thumb`,`Category`,`SubCategory`,`isFavorite`,`isNew`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                // OR IGNORE skips a conflicting row and keeps the stored one, including its
                // isFavorite and isNew values.
                return "INSERT OR IGNORE INTO `Photo` (`ID`,`Width`,`Height`,`Link`,`Tags`,`color`,`Thumb`,`Category`,`SubCategory`,`isFavorite`,`isNew`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 6:
                // OR REPLACE deletes the conflicting row and writes the new one, so the key's
                // prev, next and lastUpdated are overwritten.
                return "INSERT OR REPLACE INTO `PhotoRemoteKey` (`id`,`prev`,`next`,`lastUpdated`) VALUES (?,?,?,?)";
            default:
                return "INSERT OR IGNORE INTO `LikedModel` (`ID`,`Sent`) VALUES (?,?)";
        }
    }
}
