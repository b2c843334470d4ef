package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.data_factories.BetItemPadding
import norbevel.novi.sportsbook.data_factories.OddRepresentationData
import norbevel.novi.sportsbook.ui.views.OddViewModel

/**
 * One row of odds of a market. lastItem and betItemPadding are set again when the row turns out to
 * be the last one of a single market.
 */
data class BetItemsModel(
    val instanceArray: ArrayList<OddViewModel>,
    val isVersus: Boolean = false,
    val versusCaption: String? = null,
    var lastItem: Boolean = false,
    var betItemPadding: BetItemPadding? = null,
    val isLive: Boolean = false,
    val isLiveStreamEventView: Boolean = false
) {
    /**
     * A pre-live row; a null last-item flag counts as not last.
     */
    constructor(
        instanceArray: ArrayList<OddViewModel>,
        isVersus: Boolean,
        versusCaption: String?,
        isLastItem: Boolean?,
        betItemPadding: BetItemPadding?
    ) : this(
        instanceArray = instanceArray,
        isVersus = isVersus,
        versusCaption = versusCaption,
        lastItem = isLastItem == true,
        betItemPadding = betItemPadding
    )

    /**
     * A live row, laid out by the odd representation factory.
     */
    constructor(data: OddRepresentationData<OddViewModel>, isLiveStreamEventView: Boolean) : this(
        instanceArray = data.instanceArray,
        isVersus = data.isVersus,
        versusCaption = data.versusCaption,
        lastItem = data.isLastItem == true,
        betItemPadding = data.betItemPadding,
        isLive = true,
        isLiveStreamEventView = isLiveStreamEventView
    )
}
