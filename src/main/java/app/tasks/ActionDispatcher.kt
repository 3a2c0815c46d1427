/*
 * Reacts to update events on the home screen. An aborted or failed update shows an error message
 * chosen by its reason, a completed update shows a count toast and a capped badge on the
 * new-images tab, and an up-to-date result shows a short toast. After a failure or a completion it
 * posts a DelayedTask to the main looper, and the completion path picks that DelayedTask's code
 * and delay from the update count and the stored rate-us flag. The target is cast to HomeActivity
 * for every call, and invoke is the entry point that casts its argument to an UpdateEvent.
 */
package app.tasks

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.home.DelayedTask
import app.imaging.SettingsKt
import app.update.UpdateAborted
import app.update.UpdateCompleted
import app.update.UpdateEvent
import app.update.UpdateFailed
import app.update.UpdateStatus
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * One callable whose behaviour is chosen by kind. The target must be the type that kind's branch
 * casts to, or a ClassCastException is thrown. Kind 5, HomeActivity's, goes to onUpdateEvent; kind 6
 * is HomeFragment.onUpdateEvent, and the library's kinds are left out of the build (src/offbuild).
 */
class ActionDispatcher(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * For any kind other than 5 the when matches no branch, and the call returns with no effect.
     * Inside kind 5 the checks run in order: aborted, then failed, then completed, then the plain
     * statuses.
     */
    fun onUpdateEvent(event: UpdateEvent) {
        when(kind) {
            5 -> {
                // An IDLE event skips every branch, so it produces no message and no delayed task.
                if (event != UpdateStatus.IDLE) {
                    if (event is UpdateAborted) {
                        // Failed also posts the notification request after 2 s.
                        // The branch is chosen by the reason's ordinal, so reordering that enum
                        // changes which message is shown. Ordinal 2 shows nothing.
                        when(event.reason.ordinal) {
                            0 -> {
                                // Reason ordinal 0 hands the error to HomeActivity's own handler
                                // instead of showing a toast.
                                HomeActivity.handleUpdateError(target as HomeActivity)
                            }
                            2 -> {
                            }
                            3 -> {
                                SettingsKt.showToast(target as HomeActivity, R.string.sync_failed)
                            }
                            else -> {
                                SettingsKt.showToast(target as HomeActivity, R.string.update_failed)
                            }
                        }
                    } else if (event is UpdateFailed) {
                        when(event.reason.ordinal) {
                            0 -> {
                                HomeActivity.handleUpdateError(target as HomeActivity)
                            }
                            2 -> {
                            }
                            3 -> {
                                SettingsKt.showToast(target as HomeActivity, R.string.sync_failed)
                            }
                            else -> {
                                SettingsKt.showToast(target as HomeActivity, R.string.update_failed)
                            }
                        }
                        // Posting on the main looper runs the DelayedTask on the UI thread 2000 ms
                        // later, whichever thread delivered the event. It is posted for every
                        // failure reason, even ordinal 2, which shows no message.
                        Handler(Looper.getMainLooper())
                            .postDelayed(
                                DelayedTask(target as HomeActivity, 1),
                                2000
                            )

                    } else {
                        if (event is UpdateCompleted) {
                            // newCount decides everything below. Above 0 it gives a toast and a
                            // badge; 0 or less only logs an analytics event. It also selects the
                            // delayed step further down.
                            val result = event.newCount
                            if (result > 0) {

                                // The count fills the format argument of update_notification_text,
                                // so the number appears in the toast text.
                                val message: String = (target as HomeActivity).getString(R.string.update_notification_text, result)
                                try {
                                    // The outer try drops any failure while building or showing
                                    // the toast, so the badge update below still runs.
                                    val toast = Toast.makeText(target as HomeActivity, message, Toast.LENGTH_SHORT)
                                    // Customize the toast content
                                    try {
                                        // Customize the toast location or style if needed
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                            val inflater =
                                                (target as HomeActivity).getSystemService(
                                                    Context.LAYOUT_INFLATER_SERVICE
                                                ) as LayoutInflater
                                            // With no root, the layout's own root layout
                                            // parameters are not resolved against a parent.
                                            val layout = inflater.inflate(
                                                R.layout.toast_item,
                                                null /* root */
                                            )

                                            // Set the layout as Toast view
                                            val text = layout.findViewById<View>(R.id.item_title) as TextView
                                            text.text = message

                                            toast.setView(layout)
                                        }

                                        // Styling sits in its own try, so a failure in setView or
                                        // setGravity is only printed and toast.show below still
                                        // runs.
                                        toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
                                    } catch (e: Exception) {
                                        e.printStackTrace() // Handle any exceptions
                                    }
                                    toast.show()
                                } catch (e: Exception) {
                                    // Errors during toast creation are ignored
                                }

                                // getOrCreateBadge reuses the tab's existing badge, so repeated
                                // completions overwrite the number rather than adding badges.
                                val bottomNavView =
                                    (target as HomeActivity).binding.bottomNav

                                val newImagesTabBadge =
                                    bottomNavView.getOrCreateBadge(R.id.newImagesFragment)

                                newImagesTabBadge.setBackgroundColor(
                                    ContextCompat.getColor(target as HomeActivity, R.color.newTagColor)
                                )

                                // Counts above 99 are capped, e.g. 5 shows 5 and 150 shows
                                // 99 (this Material's badges hold a number, not a text).
                                if (result <= 99) {
                                    newImagesTabBadge.number = result
                                } else {
                                    newImagesTabBadge.number = 99
                                }
                            } else {
                                try {
                                    // Reached only when newCount is 0 or less. A failing analytics
                                    // call is swallowed so that the preference check below still
                                    // runs.
                                    FirebaseAnalytics.getInstance(target as HomeActivity).logEvent("UPDATE_DONE", null)
                                } catch (ignored: Exception) {
                                    // Logging failures are ignored
                                }
                            }

                            // This runs for every completed event, whatever the count.
                            val preferences =
                                PreferenceManager.getDefaultSharedPreferences(target as HomeActivity)

                            // A missing key reads as false. When the flag is true, DelayedTask
                            // code 0 after 1000 ms wins, and neither code 1 nor the permission
                            // request runs. Example: newCount 4 with the flag false posts code 1
                            // after 2000 ms, while newCount 0 with the flag false calls
                            // handleNotificationPermission at once.
                            val shouldShowRateUs = preferences.getBoolean("vShouldShowRateUs", false)
                            if (shouldShowRateUs) {
                                Handler(Looper.getMainLooper()).postDelayed(
                                    DelayedTask(target as HomeActivity, 0),
                                    1000
                                )
                            } else if (result>0) {
                                Handler(Looper.getMainLooper()).postDelayed(
                                    DelayedTask(target as HomeActivity, 1),
                                    2000
                                )
                            } else {
                                (target as HomeActivity)
                                    .handleNotificationPermission()
                            }
                        } else {
                            // Any other status (CHECKING) shows nothing.
                            if (event != UpdateStatus.UP_TO_DATE) {
                                return
                            }
                            try {
                                // The toast is built from a string resource id. As with the
                                // completion toast, a setGravity failure is printed and the toast
                                // is still shown, while a failure in creating or showing it is
                                // dropped.
                                val toast = Toast.makeText(
                                    target as HomeActivity,
                                    R.string.no_update_available,
                                    Toast.LENGTH_SHORT
                                )
                                try {
                                    toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                toast.show()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Kinds 5 and 6 both cast the argument to UpdateEvent, so any other argument throws
     * ClassCastException, and both return Unit. Every other kind returns null without touching the
     * target.
     */
    override fun invoke(value: Any?): Any? {
        return when(kind) {
            5, 6 -> {
                onUpdateEvent(value as UpdateEvent)
                Unit
            }
            else -> null
        }
    }
}
