/*
 * Suspends until the producer's channel accepts the Losing event.
 */
package app.netstate

import kotlinx.coroutines.channels.ProducerScope

suspend fun sendLosing(scope: ProducerScope<ConnectivityEvent>): Unit = scope.send(ConnectivityEvent.Losing)
