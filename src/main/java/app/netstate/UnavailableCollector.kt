package app.netstate

import kotlinx.coroutines.channels.ProducerScope

suspend fun UnavailableCollector(scope: ProducerScope<ConnectivityEvent>): Unit = scope.send(ConnectivityEvent.Unavailable)
