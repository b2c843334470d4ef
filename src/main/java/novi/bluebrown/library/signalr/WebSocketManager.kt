/*
 * Hands out one connection manager per hub through a lock-guarded registry keyed by (url, hub
 * name). The cache and account hubs share a single framework connection, while cacheSB and
 * cacheSBCore get their own managers.
 */
package novi.bluebrown.library.signalr

import io.reactivex.subjects.PublishSubject
import novi.bluebrown.library.sportsbook.SocketSubscriber

class WebSocketManager {
    companion object {
        /**
         * Keys are (url, nameType) pairs, so two hubs with equal keys would share one entry.
         */
        private var instance: MutableMap<Pair<String,String>, WebSocketManagerConformer?> = mutableMapOf()
        private var lock = Any()
        /**
         * A PublishSubject, so subscribers only receive SocketSubscriber items emitted after they
         * subscribe.
         */
        val streamSignalR: PublishSubject<SocketSubscriber> = PublishSubject.create()
        fun shared(hub: HubType = HubType.cache): WebSocketManagerConformer {
            // The whole lookup-or-create runs under the lock, so concurrent first calls cannot
            // build two managers for the same key.
            synchronized(lock) {
                // cache and account share one connection on the same url
                if (hub == HubType.cache && instance[Pair(hub.url, HubType.account.nameType)] != null) {
                    // Reuses an existing account manager for cache, so both keys point to one
                    // object.
                    instance[Pair(hub.url, hub.nameType)] = instance[Pair(hub.url, HubType.account.nameType)]
                }
                if (hub == HubType.account && instance[Pair(hub.url, HubType.cache.nameType)] != null) {
                    instance[Pair(hub.url, hub.nameType)] = instance[Pair(hub.url, HubType.cache.nameType)]
                }
                // Only reached with no entry or alias; a cache or account request builds one
                // manager registered for both hubs.
                if (instance[Pair(hub.url, hub.nameType)] == null) {
                    instance[Pair(hub.url,hub.nameType)] = when(hub) {
                        HubType.cacheSB -> SignalRFrameWorkManager(arrayOf(hub),hub.url)
                        HubType.cache, HubType.account -> SignalRFrameWorkManager(arrayOf(HubType.account,HubType.cache),hub.url)
                        HubType.cacheSBCore -> SignalRCoreManager(arrayOf(HubType.cacheSBCore),hub.url,"Notify")
                    }
                }
                // Safe to force-unwrap because the branch above filled this key if it was empty.
                return instance[Pair(hub.url,hub.nameType)]!!
            }
        }
    }
}
