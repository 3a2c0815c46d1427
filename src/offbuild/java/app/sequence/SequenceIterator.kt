/*
 * Lazily iterates a SubAlbum: the seed's initialValue gives the first value, nextFunction of the
 * previous value gives each later one, and a null result ends iteration.
 */
package app.sequence

import functions.BooleanProvider

internal class SequenceIterator(@JvmField val sequence: SubAlbum):Iterator<Any>
{

    @JvmField
    var nextValue: Any? = null

    // -2: not started, -1: next value not computed yet, 0: finished, 1: next value ready
    @JvmField
    var state = -2

    fun calcNext() {
        nextValue = if (state == -2) {
            (sequence.seed as BooleanProvider).initialValue()
        } else {
            sequence.nextFunction(nextValue!!)
        }
        // With state 0, later calls skip calcNext and stay finished.
        state = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            calcNext()
        }
        return state == 1
    }

    override fun next(): Any {
        if (state < 0) {
            calcNext()
        }

        if (state == 0) {throw NoSuchElementException()}
        val result = nextValue as Any
        // Marks the value consumed, so the following call computes the next one.
        state = -1
        return result
    }


}
