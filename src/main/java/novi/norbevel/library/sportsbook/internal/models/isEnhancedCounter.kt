package novi.norbevel.library.sportsbook.internal.models

import novi.norbevel.library.sportsbook.internal.models.events.BetInfoItem
import novi.norbevel.library.sportsbook.internal.models.events.BetInfoItemType

/**
 * True for the counter of an enhanced-odds bet view.
 */
val BetInfoItem.isEnhancedCounter: Boolean
    get() = type == BetInfoItemType.EnhancedCounter.type
