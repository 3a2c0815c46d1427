/*
 * Holds an Int id, nullable prev and next, and Long lastUpdated.
 */
package app.model

data class PhotoRemoteKey(
    val id: Int,
    val prev: Int?,
    val next: Int?,
    val lastUpdated: Long,
)
