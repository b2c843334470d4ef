package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the account configuration (pages, links, settings) in the given language; lang replaces
 * the default lang query value.
 */
class AccountConfigRequest(private val lang: String) : NoviRequest() {

    override var path: String = "account-api/configuration"

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = mapOf("lang" to lang)
        set(value) {}
}
