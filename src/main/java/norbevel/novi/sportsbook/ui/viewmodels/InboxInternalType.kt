package norbevel.novi.sportsbook.ui.viewmodels

/**
 * Where an inbox message link leads inside the app.
 */
enum class InboxInternalType {
    KYC,
    PRELIVE,
    DEPOSITLIMITS,
    UNKNOWN
}
