package norbevel.novi.sportsbook.data_factories

/**
 * What the button of a bet slip error message opens: the responsible gambling limits or the
 * deposit screen.
 */
enum class BetSlipErrorActions {
    Limits,
    Deposit
}
