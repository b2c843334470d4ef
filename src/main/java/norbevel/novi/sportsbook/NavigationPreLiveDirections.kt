package norbevel.novi.sportsbook

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Global actions of the pre-live page's nested graph (res/xml/navigation_pre_live.xml).
 */
class NavigationPreLiveDirections private constructor() {
    private data class ActionGlobalPreLiveToDailyCoupon(
        val isFromPreLive: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_preLive_to_dailyCoupon

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isFromPreLive", this.isFromPreLive)
                return result
            }
    }

    companion object {
        fun actionGlobalPreLiveToVirtuals(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_preLive_to_virtuals)

        fun actionGlobalPreLiveToHorseRacing(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_preLive_to_horseRacing)

        fun actionGlobalPreLiveToDailyCoupon(isFromPreLive: Boolean = false): NavDirections =
            ActionGlobalPreLiveToDailyCoupon(isFromPreLive)
    }
}
