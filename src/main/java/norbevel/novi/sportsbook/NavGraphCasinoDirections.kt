/*
 * Turns the casino graph's global navigation actions into NavDirections objects, each pairing an
 * action id with the arguments its destination receives. Callers use only the companion factories.
 * Actions without parameters return an ActionOnlyNavDirections, and the rest return a private data
 * class that stores the parameters. Each data class rebuilds its Bundle from its fields whenever
 * arguments is read, using keys spelled like the parameter names. A destination must read the same
 * key strings, such as "origin" or "sysname", with the matching getInt or getString, or it gets a
 * default instead of the value.
 */
package norbevel.novi.sportsbook

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor means this class cannot be instantiated; it only groups the companion
 * factories under one name.
 */
class NavGraphCasinoDirections private constructor() {
  /**
   * Being a data class gives value equality, so two AllGames directions with equal sysname, origin
   * and title compare equal.
   */
  private data class ActionGlobalAllGames(
    val sysname: String,
    val origin: Int,
    val title: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_all_games

    /**
     * A getter rather than a stored Bundle, so each read returns a new Bundle that reflects the
     * fields and can be changed without affecting this object.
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
   * calendarRequestParam travels as a String under its own name, while origin goes in as an Int
   * and must be read back with getInt.
   */
  private data class ActionGlobalCalendar(
    val origin: Int,
    val title: String,
    val calendarRequestParam: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_calendar

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("origin", this.origin)
        result.putString("title", this.title)
        result.putString("calendarRequestParam", this.calendarRequestParam)
        return result
      }
  }

  private data class ActionGlobalDailyOffer(
    val title: String,
    val sysname: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_daily_offer

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("sysname", this.sysname)
        return result
      }
  }

  private data class ActionGlobalPromotions(
    val title: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_promotions

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        return result
      }
  }

  private data class ActionGlobalRoadMap(
    val origin: Int,
    val title: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_roadMap

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("origin", this.origin)
        result.putString("title", this.title)
        return result
      }
  }

  private data class ActionGlobalShortTermPromotions(
    val title: String,
    val sysname: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_short_term_promotions

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("sysname", this.sysname)
        return result
      }
  }

  /**
   * Skillz carries only the origin Int; no title is passed.
   */
  private data class ActionGlobalSkillz(
    val origin: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_skillz

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("origin", this.origin)
        return result
      }
  }

  private data class ActionGlobalTournament(
    val origin: Int,
    val title: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_tournament

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("origin", this.origin)
        result.putString("title", this.title)
        return result
      }
  }

  companion object {
    /**
     * Casino, live casino and noviladies carry no arguments, so their directions hold just the
     * action id.
     */
    public fun actionGlobalCasino(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_casino)

    /**
     * Parameter order here is sysname, origin, title, unlike the DailyOffer and
     * ShortTermPromotions factories, which take title first.
     */
    public fun actionGlobalAllGames(
      sysname: String,
      origin: Int,
      title: String
    ): NavDirections = ActionGlobalAllGames(sysname, origin, title)

    public fun actionGlobalLiveCasino(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_live_casino)

    public fun actionGlobalNoviladies(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_noviladies)

    public fun actionGlobalSkillz(origin: Int): NavDirections = ActionGlobalSkillz(origin)

    public fun actionGlobalTournament(origin: Int, title: String): NavDirections =
        ActionGlobalTournament(origin, title)

    public fun actionGlobalCalendar(
      origin: Int,
      title: String,
      calendarRequestParam: String
    ): NavDirections = ActionGlobalCalendar(origin, title, calendarRequestParam)

    public fun actionGlobalRoadMap(origin: Int, title: String): NavDirections =
        ActionGlobalRoadMap(origin, title)

    public fun actionGlobalShortTermPromotions(title: String, sysname: String): NavDirections =
        ActionGlobalShortTermPromotions(title, sysname)

    public fun actionGlobalPromotions(title: String): NavDirections = ActionGlobalPromotions(title)

    /**
     * Both parameters are Strings, so swapping title and sysname at a call site still compiles,
     * and the destination receives each value under the other's key.
     */
    public fun actionGlobalDailyOffer(title: String, sysname: String): NavDirections =
        ActionGlobalDailyOffer(title, sysname)
  }
}
