package norbevel.novi.sportsbook.models.userbets.closedbets

/**
 * How a bet of the history was settled.
 */
enum class HistoryBetSettleStatus {
    UNSETTLED,
    WON,
    LOST,
    RETURN,
    HALF_WON_HALF_VOID,
    HALF_LOST_HALF_VOID,
    CANCELED,
    CASHED_OUT,
    CASHED_OUT_PARTIAL,
    AUTO_CASH_OUT,
    STOP_LOSS_CASH_OUT
}
