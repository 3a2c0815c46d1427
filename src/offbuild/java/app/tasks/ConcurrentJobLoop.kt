/*
 * Runs a worker loop that takes items from a channel and passes each one to a suspend block,
 * stopping after the item that drops a shared counter to zero. Its state lives in a FieldHolder:
 * first is the scope checked for cancellation, second the block, third the channel and fourth the
 * counter.
 */
package app.tasks

import app.common.FieldHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import java.util.concurrent.atomic.AtomicInteger

class ConcurrentJobLoop(
    private val holder: FieldHolder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        check((holder.fourth as AtomicInteger).get() > 0)

        // Consumes queued items until the pending counter drops to zero
        do {
            (holder.first as CoroutineScope).coroutineContext.ensureActive()

            @Suppress("UNCHECKED_CAST")
            val block = holder.second as suspend (Any?) -> Any?
            @Suppress("UNCHECKED_CAST")
            val channel = holder.third as Channel<Any?>

            val item = channel.receive()

            block(item)

        } while (
            (holder.fourth as AtomicInteger).decrementAndGet() != 0
        )
    }
}
