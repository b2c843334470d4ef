package norbevel.novi.sportsbook.managers

/**
 * Steps of a cash-out button: the first tap asks for CONFIRMATION, the second starts the request
 * (LOADING), and DONE once the bet is cashed out.
 */
enum class CashoutStates {
    CONFIRMATION,
    LOADING,
    DONE
}
