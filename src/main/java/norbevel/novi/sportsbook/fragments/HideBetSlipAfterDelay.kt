/*
 * Waits 500 ms, then asks prev, cast to BetSlipFragment, to close the slip for viewId.
 */
package norbevel.novi.sportsbook.fragments

import androidx.fragment.app.Fragment
import kotlinx.coroutines.delay

internal suspend fun hideBetSlipAfterDelay(prev: Fragment, viewId: String) {
    delay(500)
    (prev as BetSlipFragment).closeBetSlip(viewId)
}
