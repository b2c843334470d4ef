/*
 * Builds navigation actions for the casino screen. Two private data classes define the screen's
 * own actions, to all games and to search. Each class pairs a fixed action id with a Bundle of
 * sysname, origin and title. The companion returns these classes only as NavDirections and also
 * forwards the graph-wide actions unchanged to NavGraphCasinoDirections.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import androidx.navigation.NavDirections
import norbevel.novi.sportsbook.NavGraphCasinoDirections
import norbevel.novi.sportsbook.R

class CasinoFragmentDirections private constructor() {
    private data class ActionCasinoToAllGames(
        val sysname: String,
        val origin: Int, val title: String
    ) : NavDirections {
        /**
         * actionId is not a constructor parameter, so data-class equality and copy ignore it; only
         * the three values are compared.
         */
        override val actionId: Int = R.id.actionCasinoToAllGames

        /**
         * The getter builds a new Bundle on every read. It uses the same three keys that
         * CasinoFlatGamesFragmentArgs.fromBundle requires, so that reader accepts this bundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("sysname", this.sysname)
                result.putInt("origin", this.origin)
                result.putString("title", this.title)
                return result
            }
    }

    /**
     * This matches ActionCasinoToAllGames field for field and differs only in actionId, so a wrong
     * id here would send the same arguments to a different destination.
     */
    private data class ActionCasinoToSearch(
        val sysname: String,
        val origin: Int, val title: String
    ) : NavDirections {
        override val actionId: Int = R.id.actionCasinoToSearch

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("sysname", this.sysname)
                result.putInt("origin", this.origin)
                result.putString("title", this.title)
                return result
            }
    }

    companion object {
        /**
         * The declared return type NavDirections keeps the private class hidden from callers.
         */
        fun actionCasinoToAllGames(
            sysname: String,
            origin: Int,
            title: String
        ): NavDirections = ActionCasinoToAllGames(sysname, origin, title)

        fun actionCasinoToSearch(
            sysname: String,
            origin: Int,
            title: String
        ): NavDirections = ActionCasinoToSearch(sysname, origin, title)

        /**
         * From here on, each function only forwards to NavGraphCasinoDirections, just as
         * CasinoFlatGamesFragmentDirections does.
         */
        fun actionGlobalCasino(): NavDirections = NavGraphCasinoDirections.actionGlobalCasino()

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
         * title comes before sysname here, while the local actions above put sysname first.
         */
        fun actionGlobalShortTermPromotions(title: String, sysname: String): NavDirections =
            NavGraphCasinoDirections.actionGlobalShortTermPromotions(title, sysname)

        fun actionGlobalPromotions(title: String): NavDirections =
            NavGraphCasinoDirections.actionGlobalPromotions(title)

        /**
         * title again comes before sysname, so callers must not follow the order used by
         * actionCasinoToAllGames.
         */
        fun actionGlobalDailyOffer(title: String, sysname: String): NavDirections =
            NavGraphCasinoDirections.actionGlobalDailyOffer(title, sysname)
    }
}
