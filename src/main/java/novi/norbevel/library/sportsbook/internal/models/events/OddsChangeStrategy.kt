package novi.norbevel.library.sportsbook.internal.models.events

/**
 * How odds changes are accepted at placement; type is the value sent to the server.
 */
enum class OddsChangeStrategy(val type: String) {
    AcceptAny("AcceptAny"),
    AcceptHigher("AcceptHigher"),
    Reject("Reject")
}
