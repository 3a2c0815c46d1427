/*
 * Holds the SQL for Room shared statements, one per variant. Callers acquire the compiled
 * statement, bind its placeholders in the order they appear in the string, and then release it.
 */
package app.photos.query;

import com.brasatia.photos.db.PhotosDatabase;

import androidx.room.SharedSQLiteStatement;

public final class PhotoUpdateStatement extends SharedSQLiteStatement {
    // Selects which SQL statement this instance represents.
    public final int variant;

    public PhotoUpdateStatement(PhotosDatabase photosDatabase, int variant) {
        super(photosDatabase);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "Update AlbumData set FirstSeenImage=?, LastSeenImage=? where ID=?";
            case 1:
                // The subquery runs once per AlbumData row, so an album with no matching photos
                // gets a count of 0.
                return "UPDATE AlbumData SET PhotosCount = (SELECT COUNT(Photo.ID) FROM Photo WHERE Photo.Category = AlbumData.Id )";
            case 2:
                return "UPDATE AlbumData SET NewPhotosCount = (SELECT COUNT(Photo.ID) FROM Photo WHERE Photo.Category = AlbumData.Id and Photo.IsNew=1 )";
            case 3:
                return "update Photo set IsNew= 0";
            case 4:
                return "update Photo set IsNew= 0 where Id>=?";
            case 5:
                return "update LikedModel set Sent= 1 where Sent=0";
            case 6:
                return "INSERT INTO PhotoFts(PhotoFts) VALUES('rebuild')";
            case 7:
                // Each replace first removes the string bound at that placeholder, then swaps a
                // fixed absolute prefix for a short relative one; ID>0 limits it to positive ids.
                return "UPDATE Photo set Link=replace(replace(Link,?,''),'https://cdn.example/app/uploads/','/u/'), Thumb=replace(replace(Thumb,?,''),'https://cdn.example/app/thumbnails/','/t/') where ID>0";
            case 8:
                return "DELETE FROM SearchTrendModel";
            case 9:
                return "DELETE FROM Photo";
            case 10:
                return "DELETE FROM PhotoRemoteKey";
            default:
                return "UPDATE Photo set isFavorite=? where ID=?";
        }
    }
}
