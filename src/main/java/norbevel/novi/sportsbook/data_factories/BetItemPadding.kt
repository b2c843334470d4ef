package norbevel.novi.sportsbook.data_factories

import androidx.annotation.DimenRes

/**
 * Padding of a row of odds, as dimension resources: start, top, end, bottom.
 */
data class BetItemPadding(
    @DimenRes val start: Int,
    @DimenRes val top: Int,
    @DimenRes val end: Int,
    @DimenRes val bottom: Int
)
