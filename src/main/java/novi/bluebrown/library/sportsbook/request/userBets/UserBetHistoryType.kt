package novi.bluebrown.library.sportsbook.request.userBets

/**
 * Bet type filter of the bet history search.
 */
enum class UserBetHistoryType {
    AllTypes
}
