package cache

/**
 * The session's cache, emptied when the home screen is destroyed. Nothing in the app keeps
 * values in it yet, so there is nothing to clear.
 */
object SessionCache {
    fun clear() {
    }
}
