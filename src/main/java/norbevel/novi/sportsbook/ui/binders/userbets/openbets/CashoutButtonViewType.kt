package norbevel.novi.sportsbook.ui.binders.userbets.openbets

/**
 * Which cash-out button a CashoutButtonViewConformer draws: the full button of an expanded open
 * bet, or the compact one of a collapsed open bet.
 */
enum class CashoutButtonViewType {
    EXPANDED,
    COLLAPSED
}
