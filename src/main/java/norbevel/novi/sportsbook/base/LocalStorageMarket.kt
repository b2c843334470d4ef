package norbevel.novi.sportsbook.base

/**
 * A market that can be pinned as a favourite. The pin is stored per event type and market, so a
 * market pinned on one event shows pinned on every event of the same kind.
 */
interface LocalStorageMarket {
    val eventSysName: String?
    val marketSysName: String?
    val marketCategorySysName: String
}
