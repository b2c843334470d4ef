package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.NoviRequest

/**
 * Event and competition search. The query comes already URL-encoded, so it is put in the path
 * as the casino search does, not in queryParameter (which would encode it again).
 */
class SearchRequest(
        private val query: String
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "betsearch/api/search/sports?word=$query"
        set(value) {}
}
