package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the current session (guest or signed-in user). When isLocked is set, the request locks
 * the session, so other requests wait until it is released.
 */
class SessionRequest(private val lang: String, private val isLocked: Boolean = false) : NoviRequest() {

    override var path: String = "account-api/session"

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var lockService: Boolean
        get() = isLocked
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = mapOf("lang" to lang)
        set(value) {}
}
