/*
 * Builds the navigation directions used to leave the pre-live page. Two private data classes carry
 * an event id, which they write into a Bundle under the key "eventId". One action carries no
 * arguments. The global actions are passed straight through to NavGraphDirections. Callers use
 * only the companion factory functions, since both the class constructor and the data classes are
 * private.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import norbevel.novi.sportsbook.NavGraphDirections
import norbevel.novi.sportsbook.R

class PreLivePageParentFragmentDirections private constructor() {
    private data class ActionPreLivePageToPreLiveEvent(
        val eventId: Int = 0
    ) : NavDirections {
        /**
         * The action id tells the navigation controller which graph edge to follow to the pre-live
         * event screen.
         */
        override val actionId: Int = R.id.action_pre_live_page_to_pre_live_event

        /**
         * Each read of this getter builds a new Bundle holding only eventId, so later changes to
         * one Bundle never affect another.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("eventId", this.eventId)
            return result
        }
    }

    /**
     * Mirrors the pre-live action, but eventId defaults to -1 instead of 0, so a caller that omits
     * the id sends -1.
     */
    private data class ActionPreLivePageToLiveEvent(
        val eventId: Int = -1
    ) : NavDirections {
        override val actionId: Int = R.id.action_pre_live_page_to_live_event

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("eventId", this.eventId)
            return result
        }
    }

    companion object {
        fun actionPreLivePageToPreLiveEvent(eventId: Int = 0): NavDirections =
                ActionPreLivePageToPreLiveEvent(eventId)

        fun actionPreLivePageToLiveEvent(eventId: Int = -1): NavDirections =
                ActionPreLivePageToLiveEvent(eventId)

        /**
         * This action has no arguments, so ActionOnlyNavDirections with just the action id is
         * enough.
         */
        fun actionPreLivePageToNewPreLiveBettingFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_preLivePage_to_newPreLiveBettingFragment)

        /**
         * Global actions are reachable from any screen, and each one here returns whatever
         * NavGraphDirections builds.
         */
        fun actionGlobalBets(): NavDirections = NavGraphDirections.actionGlobalBets()

        fun actionGlobalWebFragment(url: String): NavDirections =
                NavGraphDirections.actionGlobalWebFragment(url)

        /**
         * Both ids default to 0 when omitted and are passed through unchanged.
         */
        fun actionGlobalHorseEvent(eventId: Int = 0, marketId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalHorseEvent(eventId, marketId)

        fun actionGlobalLivePageEvent(eventId: Int = -1): NavDirections =
                NavGraphDirections.actionGlobalLivePageEvent(eventId)

        fun actionGlobalOffersFragment(): NavDirections = NavGraphDirections.actionGlobalOffersFragment()

        fun actionGlobalPreLiveEventFragment(eventId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalPreLiveEventFragment(eventId)

        fun actionGlobalMainLiveToVirtuals(): NavDirections = NavGraphDirections.actionGlobalMainLiveToVirtuals()
    }
}
