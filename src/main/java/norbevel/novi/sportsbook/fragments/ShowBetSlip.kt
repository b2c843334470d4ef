/*
 * Adds a bet slip fragment to the activity, or re-shows an existing one. A shared mutex keeps the
 * tag lookup and the add of one call from interleaving with another call's.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import norbevel.novi.sportsbook.R
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.delay

internal suspend fun showBetSlipJob(
    viewId: String?,
    activity: FragmentActivity,
    force: Boolean?,
    betSlipId: String?,
    frameId: Int,
    closeAction: (forceUpdate: Boolean) -> Unit
) {
    // With no viewId the fragment is tagged BetSlipFragment, and each distinct viewId gets its own
    // fragment.
    val betSlipTag = viewId ?: "BetSlipFragment"
    BetSlipFragment.lock.withLock {
        val prev = activity.supportFragmentManager.findFragmentByTag(betSlipTag)

        // bet slip doesn't exist
        if (prev == null) {
            val bundle = Bundle()
            bundle.putString("BETSLIP_ID", betSlipId)
            bundle.putString("BETSLIP_VIEW_ID", viewId)
            val fragment = BetSlipFragment()
            fragment.closeAction = closeAction
            fragment.arguments = bundle
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                .add(frameId, fragment, betSlipTag)
                .commit()

            // The add runs immediately, so the next locked call finds the new fragment by tag. The
            // lock is then held 500 ms longer before returning.
            activity.supportFragmentManager.executePendingTransactions()

            delay(500)
            return
        }

        //Bet slip already exists
        if (force == true && prev is BetSlipFragment) {
            prev.showBetSlip()
        }
    }
}
