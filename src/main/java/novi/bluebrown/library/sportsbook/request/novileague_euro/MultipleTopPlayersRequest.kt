/*
 * Describes a GET of novileague/multiple/top-players with no arguments; method and path are
 * constant, and assignments are ignored.
 */
package novi.bluebrown.library.sportsbook.request.novileague_euro

import novi.bluebrown.library.NoviRequest

/**
 * Leader board of the multiple-question Novileague.
 */
class MultipleTopPlayersRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "novileague/multiple/top-players"
        set(value) {}
}
