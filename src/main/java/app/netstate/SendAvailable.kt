/*
 * Suspends until the producer's channel accepts the Available event.
 */
package app.netstate

import kotlinx.coroutines.channels.ProducerScope

suspend fun sendAvailable(scope: ProducerScope<ConnectivityEvent>): Unit = scope.send(ConnectivityEvent.Available)
