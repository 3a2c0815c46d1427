package app.netstate

import kotlinx.coroutines.channels.ProducerScope

suspend fun LosingCollector(scope: ProducerScope<ConnectivityEvent>): Unit = scope.send(ConnectivityEvent.Losing)
