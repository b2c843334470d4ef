/*
 * Enumerates the kinds of banner item, each tied to a fixed lowercase string that often differs
 * from its constant name.
 */
package novi.norbevel.library.sportsbook.response

/**
 * Match incoming strings against value, not name: live carries "live-betting" and Offers carries
 * "sb_offers", and the strings mix hyphens and underscores.
 */
enum class BannerItemType(val value: String) {
    BetRadio("betradio"),
    NoviLeague("novileague"),
    Offers("sb_offers"),
    Casino("casino"),
    CasinoPage("casino_page"),
    LiveCasino("live-casino"),
    NoviLadies("novi-ladies"),
    Virtual("virtuals"),
    CasinoOffers("casino_offers"),
    Noviboard("noviboard"),
    prelive("prelive"),
    live("live-betting"),
    InternalLink("internal_link"),
    ExternalLink("external_link"),
    GiftWheel("giftwheel"),
    Register("register"),
    Deposit("deposit"),
    Event("event"),
    Coupon("coupon"),
    Sportsbook_Relative("sportsbook_relative_link"),
    Casino_Relative("casino_relative_link"),
    Info("info"),
    Poker("poker"),
    BetRequest("bet_request"),
    FlashBets("kero_flash_bets"),
    Loyalty("sports-loyalty");
}
