package app.tasks

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeRunnable
import app.navigation.LinkPattern
import app.navigation.QueryArgument
import app.navigation.StackEntry
import app.prefs.PreferenceKeys
import app.screens.ScreenNavigator
import app.ui.UiUtils
import app.ui.UpdateProgress
import app.update.UpdateAborted
import app.update.UpdateCompleted
import app.update.UpdateEvent
import app.update.UpdateFailed
import app.update.UpdateStatus
import app.work.FutureJob
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.frg.HomeFragment
import com.brasatia.photos.frg.ImagesOfCatFragment
import com.brasatia.photos.frg.NewImagesFragment
import com.brasatia.photos.frg.SearchImagesFragment
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.CancellationException

/**
 * One callable whose behaviour is chosen by kind. The target must be the type that kind's branch
 * casts to, or a ClassCastException is thrown. Kinds 5 and 6 go to onUpdateEvent, 7 to 9 go to
 * onBackPressed, and kinds 0, 4, 12, 14 and any unlisted kind go to onError.
 */
class ActionDispatcher(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * Invocado cuando un evento asíncrono está completo.
     *
     * @param throwable si un problema ocurrió antes del proceso,
     *                  este objeto contiene la causa del problema, de lo contrario
     *                  es nulo.
     */
    fun onError(throwable: Throwable?) {
        when(kind) {
            0 -> {
                val target = target as FileStore

                if (throwable != null) {
                    target.state.value = FinalState(throwable)
                }

                // Runs on success and failure alike, so the file is released even when no
                // FinalState was recorded.
                synchronized(FileStore.activeFilesLock) {
                    FileStore.activeFiles.remove(target.storeFile().absolutePath)
                }
            }
            4 -> {
                val target = target as FutureJob

                // A null throwable means normal completion, so the future must already hold its
                // result.
                if (throwable == null) {
                    require(target.future.isDone) { "Failed requirement." }
                } else {
                    when (throwable) {
                        is CancellationException -> {
                            target.future.cancel(true)
                        }

                        else -> {
                            // A wrapped cause is passed on when present; otherwise the throwable
                            // itself is stored.
                            val cause = throwable.cause

                            target.future.setException(cause ?: throwable)
                        }
                    }
                }
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val target = target as CancellableContinuation<Unit>

                // Resumes with success whether or not a throwable was passed.
                target.resumeWith(Result.success(Unit))
            }
            14 -> {
                val target = target as mc.h_2

                target.b()
            }

            else -> {
                (target as CancellationTokenSource).cancel()
            }
        }
    }

    fun onUpdateEvent(event: UpdateEvent) {
        when(kind) {
            5 -> {
                event.toString()
                // Kind 5 expects a HomeActivity target. IDLE events are ignored.
                if (event != UpdateStatus.IDLE) {
                    if (event is UpdateAborted) {
                        // Aborted finishes the progress before showing its message. Failed
                        // finishes it afterwards and also posts a runnable after 2 s.
                        UpdateProgress.finish()
                        // The branch is chosen by the reason's ordinal, so reordering that enum
                        // changes which message is shown. Ordinal 2 shows nothing.
                        when(event.reason.ordinal) {
                            0 -> {
                                HomeActivity.handleUpdateError(target as HomeActivity)
                            }
                            2 -> {
                            }
                            3 -> {
                                UiUtils.showToast(target as HomeActivity, R.string.sync_failed)
                            }
                            else -> {
                                UiUtils.showToast(target as HomeActivity, R.string.update_failed)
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
                                UiUtils.showToast(target as HomeActivity, R.string.sync_failed)
                            }
                            else -> {
                                UiUtils.showToast(target as HomeActivity, R.string.update_failed)
                            }
                        }
                        UpdateProgress.finish()
                        Handler(Looper.getMainLooper())
                            .postDelayed(
                                HomeRunnable(target as HomeActivity, 1),
                                2000
                            )

                    } else {
                        if (event is UpdateCompleted) {
                            val result = event.newCount
                            if (result > 0) {

                                val message: String = (target as HomeActivity).getString(R.string.update_notification_text, result)
                                try {
                                    val toast = Toast.makeText(target as HomeActivity, message, Toast.LENGTH_SHORT)
                                    // Customize the toast content
                                    try {
                                        // Customize the toast location or style if needed
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                            val inflater =
                                                (target as HomeActivity).getSystemService(
                                                    Context.LAYOUT_INFLATER_SERVICE
                                                ) as LayoutInflater
                                            // Inflated with no parent, so the layout's root
                                            // attributes are not resolved against a container.
                                            val layout = inflater.inflate(
                                                R.layout.toast_item,
                                                null /* root */
                                            )

                                            // Set the layout as Toast view
                                            val text = layout.findViewById<View>(R.id.item_title) as TextView
                                            text.text = message

                                            toast.setView(layout)
                                        }

                                        // Caught separately so that a styling failure still lets
                                        // the toast show.
                                        toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
                                    } catch (e: Exception) {
                                        e.printStackTrace() // Handle any exceptions
                                    }
                                    toast.show()
                                } catch (e: Exception) {
                                    // Errors during toast creation are ignored
                                }

                                val bottomNavView =
                                    (target as HomeActivity).binding.bottomNav as BottomNavigationView

                                val newImagesTabBadge =
                                    bottomNavView.a(R.id.newImagesFragment)

                                newImagesTabBadge.i(
                                    ContextCompat.getColor(target as HomeActivity, R.color.newTagColor)
                                )

                                newImagesTabBadge.j()
                                val textHelper = newImagesTabBadge.c
                                val badgeState = newImagesTabBadge.e
                                // Counts above 99 are capped, e.g. 5 shows "+5" and 150 shows
                                // "+99".
                                if (result <= 99) {
                                    val formattedCount = "+${result}"
                                    // The text is rewritten and the badge redrawn only when the
                                    // shown text changes.
                                    if (!TextUtils.equals(
                                            badgeState.b.w,
                                            formattedCount
                                        )
                                    ) {
                                        badgeState.a.w = formattedCount
                                        badgeState.b.w = formattedCount
                                        textHelper.e = true
                                        newImagesTabBadge.h()
                                        newImagesTabBadge.m()
                                        newImagesTabBadge.invalidateSelf()
                                    }
                                } else {
                                    val formattedCount = "+99"
                                    if (!TextUtils.equals(
                                            badgeState.b.w,
                                            formattedCount
                                        )
                                    ) {
                                        badgeState.a.w = formattedCount
                                        badgeState.b.w = formattedCount
                                        textHelper.e = true
                                        newImagesTabBadge.h()
                                        newImagesTabBadge.m()
                                        newImagesTabBadge.invalidateSelf()
                                    }
                                }
                                newImagesTabBadge.k()

                                UiUtils.notifyNewImages(target as HomeActivity)
                            } else {
                                try {
                                    // With no new items, a failure here is swallowed so the
                                    // preference check below still runs.
                                    u7.a_2.a().a(null, "UPDATE_DONE")
                                } catch (ignored: Exception) {
                                    // Logging failures are ignored
                                }
                            }

                            val homeSharedPrayers =
                                (target as HomeActivity).getSharedPreferences(
                                    PreferenceKeys.getHome_Key(target as HomeActivity),
                                    Context.MODE_PRIVATE
                                )

                            // The rate-us flag takes priority and posts after 1 s. Otherwise, new
                            // items post after 2 s, and with none, notification permission is
                            // requested.
                            val shouldShowRateUs = homeSharedPrayers.getBoolean("vShouldShowRateUs", false)
                            if (shouldShowRateUs) {
                                Handler(Looper.getMainLooper()).postDelayed(
                                    HomeRunnable(target as HomeActivity, 0),
                                    1000
                                )
                            } else if (result>0) {
                                Handler(Looper.getMainLooper()).postDelayed(
                                    HomeRunnable(target as HomeActivity, 1),
                                    2000
                                )
                            } else {
                                (target as HomeActivity)
                                    .requestNotificationPermission()
                            }
                        } else {
                            // Any other status returns here, so the progress is finished only for
                            // completed and up-to-date events.
                            if (event != UpdateStatus.UP_TO_DATE) {
                                return
                            }
                            try {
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

                        UpdateProgress.finish()
                    }
                }
            }

        }
    }

    override fun invoke(p1: Any?): Any? {
        return when(kind) {
            0 -> {
                onError(p1 as Throwable?)
                Unit
            }
            1 -> {
                // Kind 1 is true when the entry's view has a transition name listed in target. The
                // value must be a View.
                val entry = p1 as Map.Entry<*, *>
                @Suppress("UNCHECKED_CAST")
                val names = target as Collection<String?>
                val value = entry.value as View
                names.contains(ViewCompat.getTransitionName(value))
            }
            // Kind 2 is true only when the key is none of the pattern's extra, query or path
            // argument names. For example, "id" with a path argument "id" gives false.
            2 -> {
                val key = p1 as String
                val pattern = target as LinkPattern
                val pathArguments = pattern.argumentNames
                val queryNames = ArrayList<String>()
                for (argument in (pattern.queryArguments.value as Map<*, *>).values) {
                    queryNames.addAll((argument as QueryArgument).names)
                }
                val combined = queryNames + pathArguments
                @Suppress("UNCHECKED_CAST")
                !((pattern.extraArguments.value as List<String>) + combined).contains(key)
            }
            3 -> {
                val entry = p1 as StackEntry
                val navigator = target as ScreenNavigator
                androidx.lifecycle.y_2(1, navigator, entry)
            }
            4 -> {
                onError(p1 as Throwable?)
                Unit
            }
            5, 6 -> {
                onUpdateEvent(p1 as UpdateEvent)
                Unit
            }
            7, 8, 9 -> {
                onBackPressed(p1 as OnBackPressedCallback)
                Unit
            }
            // Prints a placeholder instead of the collection itself, so toString does not recurse
            // forever.
            10 -> if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
            11 -> {
                // Both ends of the range are inclusive: 0..2 on "abcdef" gives "abc".
                val range = p1 as IntRange
                (target as CharSequence).substring(range)
            }
            12 -> {
                onError(p1 as Throwable?)
                Unit
            }
            13 -> {
                val throwable = p1 as Throwable
                @Suppress("UNCHECKED_CAST")
                val creator = target as (Throwable) -> Any?
                // Keeps the created copy only if its message matches the original
                try {
                    val created = creator(throwable) as Throwable
                    // A copy is also kept when its message equals the original's toString(), e.g.
                    // "java.io.IOException: x".
                    if (throwable.message != created.message && created.message != throwable.toString()) {
                        null
                    } else {
                        created
                    }
                } catch (e: Throwable) {
                    // Any failure while creating or casting the copy yields null rather than
                    // propagating.
                    null
                }
            }
            14 -> {
                onError(p1 as Throwable?)
                Unit
            }
            else -> {
                onError(p1 as Throwable?)
                Unit
            }
        }
    }

    fun onBackPressed(callback: OnBackPressedCallback) {
        when(kind) {
            7 -> {
                (target as ImagesOfCatFragment).goBack()
            }
            else -> {
                val target = target as SearchImagesFragment

                val imageAdapter = target.photoAdapter

                // Same flow as kind 8, except the view-type button is updated directly and a
                // failed switch is not reported.
                if(imageAdapter.layoutMode == 1) {
                    try {
                        imageAdapter.layoutMode = 3
                        target.layoutManager().l1(imageAdapter.layoutMode)
                        val position = target.layoutManager().J0()
                        (target.binding!!.imagesList as RecyclerView).b0(position)
                        imageAdapter.d(target.layoutManager().J0(), target.layoutManager().K0())
                        (target.binding!!.viewTypeButton as ImageView).setImageResource(R.drawable.view_stream)
                        return
                    } catch (ignored: Exception) {
                        try {
                            target.backPressedCallback().b(false)
                            target.backPressedCallback().a()
                        } catch (ignored2: Exception) {
                            return
                        }
                    }
                } else {
                    try {
                        target.backPressedCallback().b(false)
                        target.backPressedCallback().a()
                    } catch (ignored: Exception) {
                        return
                    }
                }
                try {
                    y5.a_2.i(target).p()
                } catch (ignored: Exception) {
                }
            }
        }

    }
}
