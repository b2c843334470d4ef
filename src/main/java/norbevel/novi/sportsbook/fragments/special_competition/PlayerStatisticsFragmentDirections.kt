/*
 * Exposes, for the player statistics screen, the graph-wide navigation actions by forwarding each
 * call unchanged to NavGraphDirections, so callers get NavDirections without using the shared
 * graph class directly. The private constructor leaves the companion functions as the only entry
 * points.
 */
package norbevel.novi.sportsbook.fragments.special_competition

import androidx.navigation.NavDirections
import norbevel.novi.sportsbook.NavGraphDirections

class PlayerStatisticsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalBets(): NavDirections = NavGraphDirections.actionGlobalBets()
        fun actionGlobalWebFragment(url: String): NavDirections =
            NavGraphDirections.actionGlobalWebFragment(url)

        fun actionGlobalHorseEvent(eventId: Int = 0, marketId: Int = 0): NavDirections =
            NavGraphDirections.actionGlobalHorseEvent(eventId, marketId)

        /**
         * The live event action defaults its id to -1, while the horse and pre-live actions
         * default to 0; each default is passed on as it stands.
         */
        fun actionGlobalLivePageEvent(eventId: Int = -1): NavDirections =
            NavGraphDirections.actionGlobalLivePageEvent(eventId)

        fun actionGlobalOffersFragment(): NavDirections = NavGraphDirections.actionGlobalOffersFragment()
        fun actionGlobalPreLiveEventFragment(eventId: Int = 0): NavDirections =
            NavGraphDirections.actionGlobalPreLiveEventFragment(eventId)

        fun actionGlobalMainLiveToVirtuals(): NavDirections =
            NavGraphDirections.actionGlobalMainLiveToVirtuals()
    }
}
