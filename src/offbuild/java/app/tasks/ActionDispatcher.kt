/*
 * Routes one callback argument by kind. Some kinds feed onError or onBackPressed and return Unit,
 * while others compute a value inside invoke. Kinds 1 and 2 return a Boolean filter result, 10 and
 * 11 return strings, 13 returns a Throwable or null, and 3 returns whatever y_2 gives. Because
 * kind is fixed at construction, each instance serves exactly one branch, and the target is cast
 * anew inside that branch.
 */
package app.tasks

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import app.navigation.LinkPattern
import app.navigation.QueryArgument
import app.navigation.StackEntry
import app.screens.ScreenNavigator
import app.work.FutureJob
import com.google.android.gms.tasks.CancellationTokenSource
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.CancellationException

/**
 * One callable whose behaviour is chosen by kind. The target must be the type that kind's branch
 * casts to, or a ClassCastException is thrown. Kinds 7 to 9 go to onBackPressed, and kinds 0, 4, 12,
 * 14 and any unlisted kind go to onError. Kind 5's onUpdateEvent is the one in src/main.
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
                // The throwable is stored as a FinalState only when present, but the path is
                // removed from activeFiles on success too. The shared lock serialises that removal
                // with other users of the collection.
                val target = target as FileStore

                if (throwable != null) {
                    target.state.value = FinalState(throwable)
                }

                synchronized(FileStore.activeFilesLock) {
                    FileStore.activeFiles.remove(target.storeFile().absolutePath)
                }
            }
            4 -> {
                val target = target as FutureJob

                if (throwable == null) {
                    // A null throwable means completion, so the future must already be done;
                    // otherwise require throws IllegalArgumentException.
                    require(target.future.isDone) { "Failed requirement." }
                } else {
                    when (throwable) {
                        is CancellationException -> {
                            target.future.cancel(true)
                        }

                        else -> {
                            val cause = throwable.cause

                            // One level of wrapping is peeled. Example: a wrapper whose cause is
                            // an IOException sets the IOException, and a throwable with no cause
                            // is set as it is.
                            target.future.setException(cause ?: throwable)
                        }
                    }
                }
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val target = target as CancellableContinuation<Unit>

                // The continuation is resumed with success even when a throwable was passed.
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

    override fun invoke(p1: Any?): Any? {
        return when(kind) {
            0 -> {
                onError(p1 as Throwable?)
                Unit
            }
            1 -> {
                // True when the view's transition name is among the target names. A view without a
                // transition name matches only if the collection holds null.
                val entry = p1 as Map.Entry<*, *>
                @Suppress("UNCHECKED_CAST")
                val names = target as Collection<String?>
                val value = entry.value as View
                names.contains(ViewCompat.getTransitionName(value))
            }
            2 -> {
                // True only when key names no argument of the pattern, checked against the extra,
                // query and path names. Example: with a path argument "id", key "id" gives false,
                // and "sort" gives true unless it is a query or extra name.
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
            7, 8, 9 -> {
                onBackPressed(p1 as OnBackPressedCallback)
                Unit
            }
            // Guards against self-reference when a collection prints itself: an element that is
            // the collection shows "(this Collection)", and a null element prints "null".
            10 -> if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
            11 -> {
                // The range is inclusive at both ends, so "photos" with 1..3 gives "hot".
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
                    // The copy is also kept when its message equals the original's toString(),
                    // e.g. "java.io.IOException: x" for IOException("x"). A creator that throws,
                    // or one that returns a non-Throwable, yields null.
                    val created = creator(throwable) as Throwable
                    if (throwable.message != created.message && created.message != throwable.toString()) {
                        null
                    } else {
                        created
                    }
                } catch (e: Throwable) {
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

    /**
     * Only kind 7 acts, and the callback itself is not used. Kinds 8 and 9 arrive here and return
     * without effect.
     */
    fun onBackPressed(callback: OnBackPressedCallback) {
        when(kind) {
            7 -> {
                (target as ImagesOfCatFragment).goBack()
            }
        }

    }
}
