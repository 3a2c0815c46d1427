/*
 * Lazily creates one shared ConsentManager from the application context, and every caller reads
 * its ConsentInformation.
 */
package ads

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * The app's single holder of the ad-consent information.
 */
class ConsentManager private constructor(context: Context) {
    @JvmField
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        @JvmStatic
        fun getInstance(context: Context): ConsentManager =
            instance ?: synchronized(this) {
                // The second check runs under the lock, so two threads that both saw null build
                // only one instance.
                instance ?: ConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
