/*
 * Suspends until the producer's channel accepts the Unavailable event.
 */
package app.netstate

import kotlinx.coroutines.channels.ProducerScope

suspend fun sendUnavailable(scope: ProducerScope<ConnectivityEvent>): Unit = scope.send(ConnectivityEvent.Unavailable)
