package norbevel.novi.sportsbook.fragments.coupon_selections

import norbevel.novi.sportsbook.models.local.prelive.BottomSheetModelItem

/**
 * The screen behind a PreLiveBottomSheetFragment: it lists the market views the sheet offers and
 * takes the marketViewGroupId of the one chosen.
 */
interface PreLiveBottomSheetHandler {
    fun chipClicked(): (Int?) -> Unit

    fun fetchToolBarData(): List<BottomSheetModelItem>?
}
