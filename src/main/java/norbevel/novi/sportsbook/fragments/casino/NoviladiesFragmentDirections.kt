/*
 * Builds navigation requests for the Noviladies screen in the same way as the live casino screen.
 * Two private data classes carry sysname, origin and title for the all-games and search actions.
 * Their action ids are the same R.id.actionCasinoToAllGames and R.id.actionCasinoToSearch used
 * there. The other factories return whatever NavGraphCasinoDirections builds. A NavController
 * reads actionId to pick the destination and arguments to fill it.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import androidx.navigation.NavDirections
import norbevel.novi.sportsbook.NavGraphCasinoDirections
import norbevel.novi.sportsbook.R

class NoviladiesFragmentDirections private constructor() {
  /**
   * Its only way out of this class is actionCasinoToAllGames below. Equality and hashCode come
   * from the three constructor values.
   */
  private data class ActionCasinoToAllGames(
    public val sysname: String,
    public val origin: Int,
    public val title: String
  ) : NavDirections {
    public override val actionId: Int = R.id.actionCasinoToAllGames

    /**
     * The getter runs on each access and creates a separate Bundle, with origin stored as an int
     * and the two strings as strings. For example, origin 5 is read back as 5 from key "origin".
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("sysname", this.sysname)
        result.putInt("origin", this.origin)
        result.putString("title", this.title)
        return result
      }
  }

  /**
   * Matches ActionCasinoToAllGames field for field. It is kept distinct only by actionId pointing
   * to R.id.actionCasinoToSearch.
   */
  private data class ActionCasinoToSearch(
    public val sysname: String,
    public val origin: Int,
    public val title: String
  ) : NavDirections {
    public override val actionId: Int = R.id.actionCasinoToSearch

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("sysname", this.sysname)
        result.putInt("origin", this.origin)
        result.putString("title", this.title)
        return result
      }
  }

  public companion object {
    public fun actionCasinoToAllGames(
        sysname: String,
        origin: Int,
        title: String
    ): NavDirections = ActionCasinoToAllGames(sysname, origin, title)

    public fun actionCasinoToSearch(
        sysname: String,
        origin: Int,
        title: String
    ): NavDirections = ActionCasinoToSearch(sysname, origin, title)

    /**
     * Each global factory passes its parameters straight through. Parameter order varies, so
     * Calendar adds calendarRequestParam after origin and title, and DailyOffer expects title
     * first, then sysname.
     */
    public fun actionGlobalCasino(): NavDirections = NavGraphCasinoDirections.actionGlobalCasino()

    public fun actionGlobalAllGames(
        sysname: String,
        origin: Int,
        title: String
    ): NavDirections = NavGraphCasinoDirections.actionGlobalAllGames(sysname, origin, title)

    public fun actionGlobalLiveCasino(): NavDirections =
        NavGraphCasinoDirections.actionGlobalLiveCasino()

    public fun actionGlobalNoviladies(): NavDirections =
        NavGraphCasinoDirections.actionGlobalNoviladies()

    public fun actionGlobalSkillz(origin: Int): NavDirections =
        NavGraphCasinoDirections.actionGlobalSkillz(origin)

    public fun actionGlobalTournament(origin: Int, title: String): NavDirections =
        NavGraphCasinoDirections.actionGlobalTournament(origin, title)

    public fun actionGlobalCalendar(
        origin: Int,
        title: String,
        calendarRequestParam: String
    ): NavDirections = NavGraphCasinoDirections.actionGlobalCalendar(origin, title,
        calendarRequestParam)

    public fun actionGlobalRoadMap(origin: Int, title: String): NavDirections =
        NavGraphCasinoDirections.actionGlobalRoadMap(origin, title)

    public fun actionGlobalShortTermPromotions(title: String, sysname: String): NavDirections =
        NavGraphCasinoDirections.actionGlobalShortTermPromotions(title, sysname)

    public fun actionGlobalPromotions(title: String): NavDirections =
        NavGraphCasinoDirections.actionGlobalPromotions(title)

    public fun actionGlobalDailyOffer(title: String, sysname: String): NavDirections =
        NavGraphCasinoDirections.actionGlobalDailyOffer(title, sysname)
  }
}
