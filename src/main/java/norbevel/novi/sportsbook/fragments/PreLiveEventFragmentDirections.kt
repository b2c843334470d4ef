/*
 * Exposes navigation actions for the pre-live event screen by forwarding each call, with its
 * arguments, to the action of the same name on NavGraphDirections. The private constructor means
 * callers reach these actions only through the companion.
 */
package norbevel.novi.sportsbook.fragments

import androidx.navigation.NavDirections

import norbevel.novi.sportsbook.NavGraphDirections

class PreLiveEventFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalBets(): NavDirections = NavGraphDirections.actionGlobalBets()

    public fun actionGlobalWebFragment(url: String): NavDirections =
        NavGraphDirections.actionGlobalWebFragment(url)

    public fun actionGlobalHorseEvent(eventId: Int = 0, marketId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalHorseEvent(eventId, marketId)

    /**
     * Defaults eventId to -1, while the other event actions here default their ids to 0.
     */
    public fun actionGlobalLivePageEvent(eventId: Int = -1): NavDirections =
        NavGraphDirections.actionGlobalLivePageEvent(eventId)

    public fun actionGlobalOffersFragment(): NavDirections =
        NavGraphDirections.actionGlobalOffersFragment()

    public fun actionGlobalPreLiveEventFragment(eventId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalPreLiveEventFragment(eventId)

    public fun actionGlobalMainLiveToVirtuals(): NavDirections =
        NavGraphDirections.actionGlobalMainLiveToVirtuals()
  }
}
