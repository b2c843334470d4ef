package novi.bluebrown.library.sportsbook.request.novileague

import novi.bluebrown.library.NoviRequest

/**
 * Totals (points, rank) of the player in Novileague.
 */
class NoviLeagueTotalsRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "novileague/totals"
        set(value) {}
}
