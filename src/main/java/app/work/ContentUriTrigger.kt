/*
 * Pairs a content Uri with a descendants flag; equals and hashCode compare both fields, so equal
 * triggers hash alike.
 */
package app.work

import android.net.Uri

class ContentUriTrigger {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ContentUriTrigger

        if (uri != other.uri) return false
        if (triggerForDescendants != other.triggerForDescendants) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        // 1231 and 1237 match java.lang.Boolean.hashCode for true and false, combined with the Uri
        // hash through the 31 multiplier.
        result = 31 * result + if (triggerForDescendants) 1231 else 1237
        return result
    }

    val uri: Uri
    val triggerForDescendants: Boolean

    constructor(triggerForDescendants: Boolean, uri: Uri) {
        this.uri = uri
        this.triggerForDescendants = triggerForDescendants
    }
}
