/*
 * Supplies default, mostly pass-through implementations of activity, view and database-migration
 * hooks for subclasses to override. Two view helpers reach hidden View members by reflection,
 * looking each up once and caching the result, or its absence, in companion fields shared by all
 * instances. The companion also holds standalone helpers for rebuilding a SavedStateHandle from a
 * Bundle, matching parenthesized strings, walking navigation destinations, caching navigator
 * names, naming triggers and reusing a DatabaseHelper per SQLiteDatabase.
 */
package app.compat

import activity.ActivityAware
import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.method.KeyListener
import android.text.method.TransformationMethod
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.lifecycle.SavedStateHandle
import app.home2.DestinationPredicates
import app.home2.NavDestination
import app.home2.NavGraph
import app.home2.NavigatorName
import app.home2.NavigatorNames
import context.DatabaseMigration
import db.DatabaseHelper
import holder.DatabaseRef
import logging.Logger
import state.DbUtil
import state.SavedStateHandleProvider
import views.LegacyViewUtils
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList

open class ViewUtilsBase() : ActivityAware, LegacyViewUtils, DatabaseMigration {

    constructor(type: Int) : this()

    open fun onstart(activity: Activity) {}
    override fun resetEnqueueTimes(db: DatabaseHelper) {
        // Rows whose last_enqueue_time is 0 become -1, and rows with any other value are left as
        // they are.
        db.execSql("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0")
    }
    /**
     * Like most hooks here, this returns its input unchanged, and the hooks below that return null
     * or false likewise do nothing until overridden.
     */
    open fun applyInputFilters(filters: Array<InputFilter>?): Array<InputFilter>? {
        return filters
    }
    open fun getSparseIntArrays(): Array<SparseIntArray>? = null
    open fun shouldSkip(): Boolean = false
    open fun logMessage(message: String) {
        Logger.instance.write(message)
    }
    open fun canRecreate(): Boolean = false
    open fun removeActivity(activity: Activity): Array<SparseIntArray>? = null
    open fun resetSparseIntArrays(): Array<SparseIntArray>? = null
    open fun onAnimationEnabled(animationEnabled: Boolean) {}
    open fun onTransitionEnabled(transitionEnabled: Boolean) {}
    open fun onSharedElementEnabled(sharedElementEnabled: Boolean) {}
    open fun onPreviewChanged(isEnabled: Boolean) {}
    open fun applyTransformation(method: TransformationMethod?): TransformationMethod? {
        return method
    }

    open fun onViewsCleared() {
        // no-op
    }

    open fun applyKeyListener(listener: KeyListener?): KeyListener? = listener
    open fun wrapInputConnection(connection: InputConnection, info: EditorInfo): InputConnection {
        return connection
    }

    open fun setViewVisibility(view: View, visibility: Int) {
        // The field lookup runs only on the first call, and the done flag is set even when the
        // field is missing, so later calls skip both the reflection and the write.
        if (!viewFlagsLookupDone) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsLookupDone = true
        }
        if (viewFlagsField != null) {
            try {
                // Example: stored flags 13 (binary 1101) and visibility 4 give 4 or (13 and not
                // 12) = 4 or 1 = 5, so only the bits in 0x0C change; an IllegalAccessException
                // leaves the view untouched.
                var flags = viewFlagsField!!.getInt(view)
                // keep every flag but the visibility bits, then add the given value
                flags = visibility or (flags and 0x0000000C.inv())
                viewFlagsField!!.setInt(view, flags)
            } catch (e: IllegalAccessException) {
            }
        }
    }

    open fun setViewFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Looks up setFrame(int, int, int, int) once, as setViewVisibility does, and if it is
        // missing every call becomes a no-op.
        if (!setFrameLookupDone) {
            try {
                setFrameMethod = View::class.java.getDeclaredMethod(
                    "setFrame",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                setFrameMethod!!.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e)
            }
            setFrameLookupDone = true
        }
        if (setFrameMethod != null) {
            try {
                setFrameMethod!!.invoke(view, left, top, right, bottom)
            } catch (ignored: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
                // An exception thrown inside setFrame is rethrown unchecked with its original
                // cause, while an access failure is ignored.
                throw RuntimeException(e.cause)
            }
        }
    }

    companion object {
        /**
         * Being companion fields, these are static, so a lookup made through one instance serves
         * every other instance.
         */
        @JvmField
        var setFrameMethod: Method? = null
        @JvmField
        var setFrameLookupDone = false

        @JvmField
        var viewFlagsField: Field? = null
        @JvmField
        var viewFlagsLookupDone = false

        @JvmStatic
        fun createProvider(owner: DbUtil): SavedStateHandleProvider {
            return SavedStateHandleProvider(owner)
        }
        @JvmStatic
        fun savedStateHandleOf(restoredState: Bundle?, defaultState: Bundle?): SavedStateHandle {
            // With no restored state, the handle starts from defaultState's entries, or empty if
            // that is null too.
            if (restoredState == null) {
                return if (defaultState == null) {
                    SavedStateHandle()
                } else {
                    SavedStateHandle(defaultState.keySet().associateWith(defaultState::get))
                }
            }

            restoredState.classLoader = SavedStateHandle::class.java.classLoader!!
            // keys and values are parallel lists, and a missing list or a size mismatch fails the
            // check with IllegalStateException.
            val keys: ArrayList<String>? = restoredState.getParcelableArrayList<Parcelable>("keys") as ArrayList<String>?
            val values: ArrayList<Any?>? = restoredState.getParcelableArrayList<Parcelable>("values") as ArrayList<Any?>?
            check(keys != null && values != null && keys.size == values.size) {
                "Invalid bundle passed as restored state"
            }
            val map: MutableMap<String, Any?> = mutableMapOf()
            // Pairs keys[i] with values[i], and if a key repeats, the later value wins.
            for (i in keys.indices) {
                map[keys[i]] = values[i]
            }
            return SavedStateHandle(map)
        }
        /**
         * Returns whether [current] equals [format], either as is or wrapped in one
         * outer pair of parentheses around the trimmed value.
         */
        @JvmStatic
        fun matchesParenthesized(current: String, format: String): Boolean {
            if (current == format) return true
            if (current.isEmpty()) return false
            var parenBalance = 0
            // The first character must be '(' and the balance may reach 0 only at the last index,
            // so (a)(b) fails at index 2, while ( a ) leaves " a ", which trims to a. ((a))
            // against a leaves (a) and fails, so only one layer is removed.
            for ((i, c: Char) in current.withIndex()) {
                if (i == 0 && c != '(') return false
                if (c == '(') {
                    parenBalance++
                } else if (c == ')') {
                    parenBalance--
                    if (parenBalance == 0 && i != current.length - 1) {
                        return false
                    }
                }
            }
            // An unclosed parenthesis, as in (a, leaves the balance above 0 and fails.
            if (parenBalance != 0) return false

            val inside = current.substring(1, current.length - 1)
            return inside.trim() == format
        }

        @JvmStatic
        fun findLastDestination(graph: NavGraph): NavDestination {
            // Follows nextDestination from the starting child until it returns null and returns
            // the last element. A null start gives an empty sequence, and last() then throws
            // NoSuchElementException.
            return generateSequence(graph.childrenSequence(graph.startDestId, true), DestinationPredicates.nextDestination).last()
        }

        @JvmStatic
        fun getNavigatorName(navigatorClass: Class<*>): String {
            val cache = NavigatorNames.cache
            // Names are cached per navigator class. On a miss the NavigatorName annotation is
            // read, and a missing or empty value throws IllegalArgumentException before anything
            // is cached.
            var name = cache[navigatorClass] as String?
            if (name == null) {
                name = navigatorClass.getAnnotation(NavigatorName::class.java)?.value
                require(!name.isNullOrEmpty()) {
                    "No @Navigator.Name annotation found for ${navigatorClass.simpleName}"
                }
                cache[navigatorClass] = name
            }
            return name
        }

        /**
         * Example: table Foo and type INSERT give `room_table_modification_trigger_Foo_INSERT`,
         * backticks included.
         */
        @JvmStatic
        fun getTriggerName(tableName: String, triggerType: String): String = "`room_table_modification_trigger_${tableName}_$triggerType`"

        @JvmStatic
        fun getDatabaseHelper(refHolder: DatabaseRef, sqLiteDatabase: SQLiteDatabase): DatabaseHelper {
            // Reuses the cached helper only while it wraps the same database; otherwise a new
            // helper replaces the one stored in refHolder.
            var helper = refHolder.value as DatabaseHelper?
            if (helper == null || helper.database != sqLiteDatabase) {
                helper = DatabaseHelper(sqLiteDatabase)
                refHolder.value = helper
            }
            return helper
        }
    }
}
