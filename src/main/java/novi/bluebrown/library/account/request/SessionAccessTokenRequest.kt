/*
 * Fetches a new session access token by GET, with the language as the only query parameter.
 */
package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for a fresh session access token.
 */
class SessionAccessTokenRequest(private val lang: String) : NoviRequest() {

    override var path: String = "account-api/session-access-token"

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * For example, lang "en" gives lang=en.
     */
    override var queryParameter: Map<String, String>?
        get() = mapOf("lang" to lang)
        set(value) {}
}
