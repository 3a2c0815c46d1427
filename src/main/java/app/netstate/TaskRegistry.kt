package app.netstate

import android.content.Context
import android.net.ConnectivityManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.Collections
import java.util.WeakHashMap

/**
 * Holds two weakly keyed registries whose entries can be failed in bulk with a [Status];
 * also used to hold a [Context] together with its [ConnectivityManager].
 */
class TaskRegistry {

    /**
     * Holds a weakly keyed synchronized map in the no-argument constructor and the Context in the
     * Context constructor. Callers cast according to which constructor built the registry.
     */
    @JvmField
    val taskMap: Any

    @JvmField
    val listenerMap: Any

    constructor() {
        taskMap = Collections.synchronizedMap(WeakHashMap<Any, Boolean>())
        listenerMap = Collections.synchronizedMap(WeakHashMap<TaskCompletionSource<*>, Boolean>())
    }

    constructor(context: Context) {
        taskMap = context
        // The cast throws if no ConnectivityManager is returned.
        listenerMap = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    constructor(listenerMap: Any, taskMap: Any) {
        this.listenerMap = listenerMap
        this.taskMap = taskMap
    }

    /**
     * @param registryStatus the status with which entries are failed
     * @param onlyRestart true: fail every entry; false: only fail entries registered with `true`.
     */
    fun failAll(registryStatus: Status, onlyRestart: Boolean) {
        // Each map is copied under its own lock, which is the lock synchronizedMap uses. This way
        // iteration cannot race with concurrent puts or with weak keys being cleared.
        val tasksCopy = synchronized(taskMap) { HashMap<Any?, Any?>(taskMap as Map<*, *>) }
        val listenersCopy = synchronized(listenerMap) { HashMap<Any?, Any?>(listenerMap as Map<*, *>) }
        for ((key, value) in tasksCopy) {
            if (onlyRestart || value as Boolean) {
                requireNotNull(key)
                throw NullPointerException()
            }
        }
        for ((key, value) in listenersCopy) {
            if (!onlyRestart && !(value as Boolean)) {
                continue
            }
            (key as TaskCompletionSource<*>).trySetException(ApiException(registryStatus))
        }
    }
}
