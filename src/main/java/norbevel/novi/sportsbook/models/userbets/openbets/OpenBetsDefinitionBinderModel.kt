/*
 * Holds the data for one row of an open bet and works out what that row shows. Null captions and a
 * null price become empty strings. The visibility flags come from isLastItem, showDivider and the
 * live info. The odd state compares the preview's current price with its overridden total price.
 * clone returns a copy whose live info carries the requested web view toggle.
 */
package norbevel.novi.sportsbook.models.userbets.openbets

import android.view.View
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetsResultImageModel
import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

/**
 * A bet of an open single or accumulator bet, with the live game of its event. Stake and returns
 * show on the last row; a pinned bet stays on top while pinning is enabled.
 */
data class OpenBetsDefinitionBinderModel(
    val item: OpenBetItemDetail,
    val previewInfo: OpenBetItem,
    val bet: Int,
    val liveInfo: LiveGameConformer,
    val stake: String,
    val returns: String,
    val showDivider: Boolean,
    val isLastItem: Boolean,
    val pinnedItem: Boolean = false,
    val enablePinnedItems: Boolean = false,
    val iconResultModel: ClosedBetsResultImageModel? = null,
    val enableWebView: Boolean = true,
    override var expandStateIcon: Int? = null
) : OpenBetsDefinitionConformer {

    override val liveGameConformer: LiveGameConformer get() = liveInfo

    val betResult: BetResult get() = item.getOpenBetBetResult()

    val predictionCaption: String get() = item.predictionCaption.orEmpty()
    val betTypeCaption: String get() = item.betTypeCaption.orEmpty()
    val price: String get() = item.placementPriceText.orEmpty()

    val totalsVisibility: Int get() = if (isLastItem) View.VISIBLE else View.GONE
    /**
     * The divider is hidden on the last row even when showDivider is true, because the totals take
     * its place there.
     */
    val dividerVisibility: Int get() = if (showDivider && !isLastItem) View.VISIBLE else View.GONE
    val liveGameVisibility: Int get() = if (liveInfo.isLive) View.VISIBLE else View.GONE

    /**
     * Suspended bets and a comparison turned off give UNCONFIGURED.
     */
    val currentOddState: CurrentOddState
        get() = if (item.isSuspended == true || !enablePinnedItems) CurrentOddState.UNCONFIGURED
        else Pair(previewInfo.currentPrice, previewInfo.overriddenTotalPrice).getCurrentOddState()

    /**
     * webViewToggle stays false whenever enableWebView is false, so clone(true) on such a model
     * still copies false; every other field is copied unchanged.
     */
    override fun clone(webViewToggle: Boolean): OpenBetsDefinitionConformer =
        copy(liveInfo = liveInfo.copy(webViewToggle = webViewToggle && enableWebView))
}

internal fun OpenBetItemDetail.getOpenBetBetResult(): BetResult {
    return (this.result);
}

/**
 * A null price counts as 0.0, so (1.8, null) gives POSITIVE and (null, null) gives EQUAL; the two
 * doubles are compared exactly.
 */
fun Pair<Double?, Double?>.getCurrentOddState(): CurrentOddState {
    return if ((first ?: 0.0) > (second ?: 0.0)) {
        CurrentOddState.POSITIVE
    } else if ((first ?: 0.0) == (second ?: 0.0)) {
        CurrentOddState.EQUAL
    } else {
        CurrentOddState.NEGATIVE
    }
}
