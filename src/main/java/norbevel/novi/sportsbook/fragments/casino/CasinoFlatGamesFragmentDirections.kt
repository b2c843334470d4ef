/*
 * Gives the flat games screen the casino graph's global navigation actions. Each function hands
 * its arguments unchanged and in the same order to the matching NavGraphCasinoDirections function.
 * The private constructor means callers reach it only through the companion, as
 * CasinoFlatGamesFragmentDirections.actionX(...).
 */
package norbevel.novi.sportsbook.fragments.casino

import androidx.navigation.NavDirections
import norbevel.novi.sportsbook.NavGraphCasinoDirections

class CasinoFlatGamesFragmentDirections private constructor() {
    companion object {
        fun actionGlobalCasino(): NavDirections = NavGraphCasinoDirections.actionGlobalCasino()

        /**
         * Takes the same sysname, origin and title values that CasinoFlatGamesFragmentArgs holds.
         */
        fun actionGlobalAllGames(
            sysname: String,
            origin: Int,
            title: String
        ): NavDirections = NavGraphCasinoDirections.actionGlobalAllGames(sysname, origin, title)

        fun actionGlobalLiveCasino(): NavDirections =
            NavGraphCasinoDirections.actionGlobalLiveCasino()

        fun actionGlobalNoviladies(): NavDirections =
            NavGraphCasinoDirections.actionGlobalNoviladies()

        fun actionGlobalSkillz(origin: Int): NavDirections =
            NavGraphCasinoDirections.actionGlobalSkillz(origin)

        fun actionGlobalTournament(origin: Int, title: String): NavDirections =
            NavGraphCasinoDirections.actionGlobalTournament(origin, title)

        /**
         * calendarRequestParam is passed through as the third argument without any check.
         */
        fun actionGlobalCalendar(
            origin: Int,
            title: String,
            calendarRequestParam: String
        ): NavDirections = NavGraphCasinoDirections.actionGlobalCalendar(
        origin, title,
        calendarRequestParam
    )

        fun actionGlobalRoadMap(origin: Int, title: String): NavDirections =
            NavGraphCasinoDirections.actionGlobalRoadMap(origin, title)

        /**
         * Here title comes before sysname, the reverse of actionGlobalAllGames. Since both are
         * String, swapped arguments still compile.
         */
        fun actionGlobalShortTermPromotions(title: String, sysname: String): NavDirections =
            NavGraphCasinoDirections.actionGlobalShortTermPromotions(title, sysname)

        fun actionGlobalPromotions(title: String): NavDirections =
            NavGraphCasinoDirections.actionGlobalPromotions(title)

        /**
         * This also puts title first, then sysname.
         */
        fun actionGlobalDailyOffer(title: String, sysname: String): NavDirections =
            NavGraphCasinoDirections.actionGlobalDailyOffer(title, sysname)
    }
}
