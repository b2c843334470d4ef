package novi.bluebrown.library.signalr

import java.util.concurrent.ConcurrentHashMap

/**
 * Extra HTTP headers per hub, sent when its connection is built; for example the login cookie
 * for cacheSBCore.
 */
class SignalRConnectionStorage {
    companion object {
        val shared = SignalRConnectionStorage()
    }

    private val headers = ConcurrentHashMap<HubType, ConcurrentHashMap<String, String>>()

    val hubHeaders: Map<HubType, Map<String, String>>
        get() = headers

    /**
     * Sets the header name to value for the hub, replacing an earlier value.
     */
    fun add(hubType: HubType, name: String, value: String) {
        headers.getOrPut(hubType) { ConcurrentHashMap() }[name] = value
    }
}
