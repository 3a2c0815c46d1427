package app.netstate

/**
 * A change of the default network, as the network monitor reports it.
 */
enum class ConnectivityEvent {
    Available,
    Losing,
    Lost,
    Unavailable,
}
