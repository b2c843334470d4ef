package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * The sportsbook's current short-term promotion in a language (sent as "lang", overriding the
 * default one).
 */
class SportsBookShortTermPromRequest(private val language: String) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/ShortTermPromotions/sportsbook"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = mapOf("lang" to language)
        set(value) {}
}
