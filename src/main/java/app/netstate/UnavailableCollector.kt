package app.netstate

import collector.CollectorScope
import collector.StateCollectorScope

/**
 * The scope must be a StateCollectorScope, otherwise the cast throws.
 */
suspend fun UnavailableCollector(scope: CollectorScope): Unit = (scope as StateCollectorScope).stateFlow.emit(NetworkState.Unavailable)
