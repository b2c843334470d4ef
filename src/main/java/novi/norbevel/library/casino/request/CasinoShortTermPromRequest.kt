package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * A casino short-term promotion with the user's opt-in state. sysname picks the promotion; when
 * null the current one is sent.
 */
class CasinoShortTermPromRequest(private val sysname: String?) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/ShortTermPromotions/casino"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = sysname?.let { mapOf("sysname" to it) }
        set(value) {}
}
