package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * Today's casino offer in a language (sent as "lang", overriding the default one).
 */
class DailyOfferRequest(private val language: String) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/DailyOffer"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = mapOf("lang" to language)
        set(value) {}
}
