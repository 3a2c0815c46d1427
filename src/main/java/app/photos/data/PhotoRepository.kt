package app.photos.data

import app.model.LikedModel
import app.photos.query.SetFlagTask
import app.photos.tasks.UpdateLikedTask
import androidx.room.CoroutinesRoom
import com.brasatia.photos.db.PhotosDatabase

class PhotoRepository(val database: PhotosDatabase) {

    /**
     * The flag is always written. Only when it is true is the photo then also queued as liked, not
     * yet sent.
     */
    suspend fun setFavorite(flag:Boolean, photoId: Int) {
        database.photoDao()?.let {
            CoroutinesRoom.execute(it.database, true, SetFlagTask(it, flag, photoId))
        }
        if(flag){
            database.photoDao()?.let {
                CoroutinesRoom.execute(it.database, true, UpdateLikedTask(it, LikedModel(photoId,false),11))
            }
        }

    }

}
