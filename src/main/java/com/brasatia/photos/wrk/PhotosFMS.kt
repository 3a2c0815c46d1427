/*
 * Receives Firebase Cloud Messaging data messages and acts on the payload's "action" value.
 * "ACTION_UPDATE" is logged to analytics and hands the whole payload to UpdateConfig.startUpdate.
 * The three other known actions each post a notification through one of the show helpers. Each
 * helper builds a PendingIntent through a TaskStackBuilder, makes sure the channel exists and
 * posts with id 5, so a newer notification replaces the one already shown. A missing key asserted
 * with !! throws inside onMessageReceived, where the outer catch only prints it, so a malformed
 * message produces nothing.
 */
package com.brasatia.photos.wrk

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.update.config.UpdateConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R

class PhotosFMS : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try{
            // A message without a sender throws here, and the outer catch drops the whole message
            // before any action runs.
            val from = remoteMessage.from!!

            val data: Map<String, String> = remoteMessage.data
            data.toString()

            if(data.containsKey("action")){
                val action = data["action"]!!
                // Matching is exact and case-sensitive; any other action value falls through and
                // the message has no effect.
                when(action){
                    "ACTION_UPDATE" -> {
                        try{
                            // An analytics failure is swallowed on its own so that the update
                            // below still starts.
                            FirebaseAnalytics.getInstance(applicationContext).logEvent("FCM_UPDATE", null)
                        }catch(e: Exception){}
                        // Receives the full payload, so any extra keys the update needs travel in
                        // the same message.
                        UpdateConfig.startUpdate(applicationContext, data)
                    }
                    "ACTION_SHOW_NEW" -> {
                        showNewNotification(data)
                    }
                    "ACTION_SHOW_FRIDAY" -> {
                        showFridayNotification(data)
                    }
                    "ACTION_VIEW_URL" -> {
                        showViewUrlNotification(data)
                    }
                }
            }


        }catch(e: java.lang.Exception){ e.printStackTrace() }
    }


    /**
     * Opens HomeActivity and passes the payload's action both as the intent action and as the
     * "action" extra, so the activity can tell which notification was tapped. Needs "action",
     * "title" and "text" in the payload, or a !! throws before anything is posted.
     */
    fun showFridayNotification(data: Map<String, String>){
        var intent = Intent(this, HomeActivity::class.java)
        // Together these flags start HomeActivity in a fresh task and discard whatever task the
        // app had open.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = data["action"]!!
        intent.putExtra("action", data["action"]!!)
        val stackBuilder = TaskStackBuilder.create(applicationContext)
        // Adds the parent activities declared for HomeActivity below it, so Back from the opened
        // screen goes up through them.
        stackBuilder.addNextIntentWithParentStack(intent)
        var updateFlags = PendingIntent.FLAG_UPDATE_CURRENT
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and overwrites
        // its extras. On API 23 and up, FLAG_IMMUTABLE marks the intent as one the system cannot
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) updateFlags = updateFlags or PendingIntent.FLAG_IMMUTABLE
        val resultPendingIntent = stackBuilder.getPendingIntent(0, updateFlags)

        // Build notification
        var builder = NotificationCompat.Builder(this, getString(R.string.not_ch))
            .setSmallIcon(R.drawable.ic_jumaa)
            .setContentTitle(data["title"]!!)
            .setContentText(data["text"]!!)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(resultPendingIntent)
            .setColor(ContextCompat.getColor(applicationContext, R.color.notColor))
            .setAutoCancel(true)

        // Runs before notify because on API 26 and up a notification on a channel that does not
        // exist is not shown.
        createNotificationChannel()

        val notificationManager = NotificationManagerCompat.from(this)
        // Without the permission the method returns after the channel is created, so no
        // notification is posted.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Id 5 is shared by all three helpers, so only the latest of them stays visible.
        notificationManager.notify(5, builder.build())
    }


    /**
     * Same flow as the Friday notification, only with the bell icon; needs "action", "title" and
     * "text".
     */
    fun showNewNotification(data: Map<String, String>){
        var intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = data["action"]!!
        intent.putExtra("action", data["action"]!!)
        val stackBuilder = TaskStackBuilder.create(applicationContext)
        stackBuilder.addNextIntentWithParentStack(intent)
        var updateFlags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) updateFlags = updateFlags or PendingIntent.FLAG_IMMUTABLE
        val resultPendingIntent = stackBuilder.getPendingIntent(0, updateFlags)

        // Build notification
        var builder = NotificationCompat.Builder(this, getString(R.string.not_ch))
            .setSmallIcon(R.drawable.ic_bell)
            .setContentTitle(data["title"]!!)
            .setContentText(data["text"]!!)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(resultPendingIntent)
            .setColor(ContextCompat.getColor(applicationContext, R.color.notColor))
            .setAutoCancel(true)

        createNotificationChannel()

        val notificationManager = NotificationManagerCompat.from(this)
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        notificationManager.notify(5, builder.build())
    }


    /**
     * Opens the payload's "link" with ACTION_VIEW, so whichever app handles that URI shows it;
     * needs "link", "title" and "text". Unlike the other two helpers, it sets no accent color.
     */
    fun showViewUrlNotification(data: Map<String, String>){
        var intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = Intent.ACTION_VIEW
        // Uri.parse does not validate, so a malformed link only shows up when the notification is
        // tapped.
        intent.setData(Uri.parse(data["link"]!!))
        val stackBuilder = TaskStackBuilder.create(applicationContext)
        stackBuilder.addNextIntentWithParentStack(intent)
        var updateFlags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) updateFlags = updateFlags or PendingIntent.FLAG_IMMUTABLE
        val resultPendingIntent = stackBuilder.getPendingIntent(0, updateFlags)

        // Build notification
        var builder = NotificationCompat.Builder(this, getString(R.string.not_ch))
            .setSmallIcon(R.drawable.ic_bell)
            .setContentTitle(data["title"]!!)
            .setContentText(data["text"]!!)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true)

        createNotificationChannel()

        val notificationManager = NotificationManagerCompat.from(this)
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        notificationManager.notify(5, builder.build())
    }


    /**
     * On API 26 and up, registers the channel whose id comes from R.string.not_ch. Calling it
     * again for an existing id does not create a second channel, and below API 26 it does nothing.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.channel_name)
            val description = getString(R.string.channel_description)
            val channel = NotificationChannel(getString(R.string.not_ch), name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.setDescription(description)
            val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

}
