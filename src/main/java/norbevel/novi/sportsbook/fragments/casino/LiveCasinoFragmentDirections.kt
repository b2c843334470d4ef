/*
 * Builds navigation requests for the live casino screen: each companion factory returns a
 * NavDirections that pairs an action id with an argument Bundle. Two actions are private data
 * classes that pack sysname, origin and title under string keys. All the other factories forward
 * to NavGraphCasinoDirections, so graph-wide actions are reachable from this screen's class too.
 * The keys must match the argument names the navigation graph declares for each destination.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import androidx.navigation.NavDirections
import norbevel.novi.sportsbook.NavGraphCasinoDirections
import norbevel.novi.sportsbook.R

class LiveCasinoFragmentDirections private constructor() {
  /**
   * Private, so callers get it only through the companion factory, typed as NavDirections. As a
   * data class, two requests with equal values compare equal.
   */
  private data class ActionCasinoToAllGames(
    public val sysname: String,
    public val origin: Int,
    public val title: String
  ) : NavDirections {
    public override val actionId: Int = R.id.actionCasinoToAllGames

    /**
     * A new Bundle is built on every read, so editing a returned Bundle never changes later reads.
     * For example, sysname "slots", origin 2 and title "Slots" give three entries under those
     * keys.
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
   * Carries the same three arguments as ActionCasinoToAllGames; only actionId differs, so
   * R.id.actionCasinoToSearch alone picks the destination.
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
     * The remaining factories delegate to NavGraphCasinoDirections unchanged. ShortTermPromotions
     * and DailyOffer take title before sysname, unlike the two local actions.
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
