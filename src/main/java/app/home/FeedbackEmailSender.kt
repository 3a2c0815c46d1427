/*
 * Builds an ACTION_SENDTO intent with a mailto: URI addressed to the feedback address, with a
 * subject of a fixed prefix plus the app name. It hands the intent to ShareIntentCoroutine on the
 * main dispatcher. The caller's StringBuilder is changed in place, so the appended line remains in
 * it after return.
 */
package app.home

import android.content.Intent
import android.net.Uri
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Appends the database version to the feedback text and sends it as the email body.
 */
suspend fun FeedbackEmailSender(activity: HomeActivity, body: StringBuilder) {

    val database = activity.databaseLazy.value as PhotosDatabase
    val photoDao = database.photoDao()
    // The value labelled as the version is the last photo id. A null DAO or result puts the text
    // "null" into the line.
    val version = photoDao?.getLastPhotoId()
    val versionLine = "Photos Version: $version"

    body.append(versionLine)
        .append('\n').append(" ")


    // emails
    val to =
        arrayOf(activity.getString(R.string.feedback_email))

    // set it to emails
    val intent =
        Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
    intent.setData(Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, to)


    intent.putExtra(
        Intent.EXTRA_SUBJECT,
        "تواصل معنا بشأن تطبيق " + activity.getString(R.string.app_name)
    )
    intent.putExtra(Intent.EXTRA_TEXT, body.toString())

    withContext(Dispatchers.Main) {
        (ShareIntentCoroutine(activity, intent, null) as suspend CoroutineScope.() -> Unit)(this)
    }


}
