package util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the photos can be synced now: the device has a connected network.
 */
object CollectionUtil {
    fun canSync(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
