/*
 * Enumerates the SignalR hubs, each pairing an endpoint URL with a notification hub name.
 */
package novi.bluebrown.library.signalr

import novi.bluebrown.library.ConnectionManagerStorage

/**
 * Each URL is read from ConnectionManagerStorage.shared once, when the enum is first loaded, so
 * later changes to those endpoints are not seen here.
 */
enum class HubType(val url: String, val nameType: String){
    cacheSB(ConnectionManagerStorage.shared.baseSBUrl, "cacheNotifications"),
    cache(ConnectionManagerStorage.shared.signalRendPoint, "cacheNotifications"),
    account(ConnectionManagerStorage.shared.signalRendPoint, "accountNotifications"),
    cacheSBCore(ConnectionManagerStorage.shared.signalRSBCoreEndPoint, "cacheSBNotifications")
}
