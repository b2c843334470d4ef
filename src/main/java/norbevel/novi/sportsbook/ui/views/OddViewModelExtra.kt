/*
 * Derives counter and team visibility from optional extra info; any field whose text is null or
 * empty, including every field when the info itself is null, is GONE.
 */
package norbevel.novi.sportsbook.ui.views

import android.view.View
import norbevel.novi.sportsbook.models.coupon.CouponExtraInfoBetView

interface OddViewModelExtra {
    val betItemExtraInfo: CouponExtraInfoBetView?
    val backgroundColor: Int
    val captionColor: Int
    val oddColor: Int
    val hideCaption: Boolean
    val counterVisibility: Int
        get() = if (betItemExtraInfo?.counterCaption.isNullOrEmpty() || betItemExtraInfo?.isEnhancedCounter == true) View.GONE else View.VISIBLE
    val counterValueVisibility: Int
        get() = if (betItemExtraInfo?.counterValue.isNullOrEmpty() || betItemExtraInfo?.isEnhancedCounter == true) View.GONE else View.VISIBLE
    /**
     * With a non-empty counterValue, exactly one of this and counterValueVisibility is VISIBLE,
     * chosen by isEnhancedCounter.
     */
    val enhancedCounterValueVisibility: Int
        get() = if (betItemExtraInfo?.counterValue.isNullOrEmpty() || betItemExtraInfo?.isEnhancedCounter != true) View.GONE else View.VISIBLE
    val teamVisibility: Int
        get() = if (betItemExtraInfo?.teamCaption.isNullOrEmpty()) View.GONE else View.VISIBLE
}
