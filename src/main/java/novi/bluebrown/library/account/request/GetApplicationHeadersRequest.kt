package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the headers (channel, domain, country, currency, language ...) the app sends with every
 * request.
 */
class GetApplicationHeadersRequest : NoviRequest() {

    override var path: String = "account-api/application-headers"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
