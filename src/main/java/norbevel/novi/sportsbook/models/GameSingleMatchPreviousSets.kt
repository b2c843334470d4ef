/*
 * Holds one earlier set's label, winner and home and away scores, plus nullable isTypeSet and a
 * non-null isTypeGames that defaults to false; only setLabel is mutable.
 */
package norbevel.novi.sportsbook.models

data class GameSingleMatchPreviousSets(
        @JvmField var setLabel: String?,
        @JvmField val winner: SetWinner?,
        @JvmField val homeScore: String?,
        @JvmField val awayScore: String?,
        @JvmField val isTypeSet: Boolean?,
        @JvmField val isTypeGames: Boolean = false) {

}
