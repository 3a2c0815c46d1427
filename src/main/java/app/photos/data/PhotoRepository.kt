package app.photos.data

import app.model.LikedModel
import app.photos.query.SetFlagTask
import app.photos.tasks.UpdateLikedTask
import com.brasatia.photos.db.PhotosDatabase
import e2.i_2

class PhotoRepository(val database: PhotosDatabase) {

    /**
     * The flag is always written. Only when it is true is the photo then also marked not liked.
     */
    suspend fun trimOldPhotos(flag:Boolean, photoId: Int) {
        database.photoDao()?.let {
            i_2.d(it.db, SetFlagTask(it, flag, photoId))
        }
        if(flag){
            database.photoDao()?.let {
                i_2.d(it.db, UpdateLikedTask(it, LikedModel(photoId,false),11))
            }
        }

    }

}
