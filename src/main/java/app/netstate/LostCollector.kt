package app.netstate

import kotlinx.coroutines.channels.ProducerScope

suspend fun LostCollector(scope: ProducerScope<ConnectivityEvent>): Unit = scope.send(ConnectivityEvent.Lost)
