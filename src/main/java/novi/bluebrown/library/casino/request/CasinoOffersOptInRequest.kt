package novi.bluebrown.library.casino.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Opts the user in to an offer at the opt-in URL the offer carries. An absolute URL is called as
 * is; a relative one is resolved against the base URL.
 */
class CasinoOffersOptInRequest(private val url: String) : NoviRequest() {

    override val baseUrl: String =
        if (url.startsWith("http://") || url.startsWith("https://")) "" else ConnectionManagerStorage.shared.baseUrl

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = if (baseUrl.isEmpty()) url else url.removePrefix("/")
        set(value) {}
}
