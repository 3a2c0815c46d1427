/*
 * Suspends until the producer's channel accepts the Lost event.
 */
package app.netstate

import kotlinx.coroutines.channels.ProducerScope

suspend fun sendLost(scope: ProducerScope<ConnectivityEvent>): Unit = scope.send(ConnectivityEvent.Lost)
