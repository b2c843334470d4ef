/*
 * Builds the NavDirections for the main graph's global actions, for a NavController to navigate
 * with. Each companion factory returns one of two kinds: a plain ActionOnlyNavDirections when the
 * action takes no arguments, or a private data class that holds the arguments and packs them into
 * a Bundle under fixed keys.
 */
package norbevel.novi.sportsbook

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Global actions of the main navigation graph (res/xml/nav_graph.xml). Only the companion
 * factories build them.
 */
class NavGraphDirections private constructor() {
    /**
     * Being a data class, two directions with the same url compare equal; the url is passed under
     * the key "url".
     */
    private data class ActionGlobalWebFragment(
        val url: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_webFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on each read, so a caller that changes the returned Bundle
                // does not change later reads.
                val result = Bundle()
                result.putString("url", this.url)
                return result
            }
    }

    /**
     * Both ids default to 0 when not given and are passed under the keys "eventId" and "marketId".
     */
    private data class ActionGlobalHorseEvent(
        val eventId: Int = 0,
        val marketId: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_horseEvent

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("eventId", this.eventId)
                result.putInt("marketId", this.marketId)
                return result
            }
    }

    /**
     * eventId defaults to -1 here, while the horse-event and pre-live actions default to 0.
     */
    private data class ActionGlobalLivePageEvent(
        val eventId: Int = -1
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_livePageEvent

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("eventId", this.eventId)
                return result
            }
    }

    private data class ActionGlobalPreLiveEventFragment(
        val eventId: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_preLiveEventFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("eventId", this.eventId)
                return result
            }
    }

    companion object {
        /**
         * Actions with no arguments pass an empty Bundle.
         */
        fun actionGlobalBets(): NavDirections = ActionOnlyNavDirections(R.id.action_global_bets)

        fun actionGlobalWebFragment(url: String): NavDirections = ActionGlobalWebFragment(url)

        fun actionGlobalHorseEvent(eventId: Int = 0, marketId: Int = 0): NavDirections =
            ActionGlobalHorseEvent(eventId, marketId)

        fun actionGlobalLivePageEvent(eventId: Int = -1): NavDirections = ActionGlobalLivePageEvent(eventId)

        fun actionGlobalOffersFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_offersFragment)

        fun actionGlobalPreLiveEventFragment(eventId: Int = 0): NavDirections =
            ActionGlobalPreLiveEventFragment(eventId)

        fun actionGlobalMainLiveToVirtuals(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_mainLive_to_virtuals)
    }
}
