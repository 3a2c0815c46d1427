package app.netstate

import kotlinx.coroutines.channels.ProducerScope

suspend fun AvailableCollector(scope: ProducerScope<ConnectivityEvent>): Unit = scope.send(ConnectivityEvent.Available)
