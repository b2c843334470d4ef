package norbevel.novi.sportsbook.models.casino

/**
 * The tabs of the casino, with the path of each on the casino web site.
 */
enum class CasinoNavigationTabs(val path: String) {
    casino("casino"),
    liveCasino("live-casino"),
    noviLadies("noviladies")
}
