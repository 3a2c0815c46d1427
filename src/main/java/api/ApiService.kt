package api

import android.content.Context
import android.preference.PreferenceManager
import app.model.GetPhotosDataModel
import app.model.PhotosDataResponseModel
import com.brasatia.photos.R
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The photo server's API: one call answers the photos after the client's last id and the catalogue parts
 * whose versions the client holds are older.
 */
interface ApiService {
    @POST("photos")
    suspend fun getPhotosData(@Body request: GetPhotosDataModel): Response<PhotosDataResponseModel>
}

/**
 * The server's base URL is the "api_url" preference when it is set, else the api_url resource.
 */
fun getApiService(context: Context): ApiService {
    val baseUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("api_url", null)
        ?: context.getString(R.string.api_url)
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
