package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.events.EventMarketCategoryItemModel

/**
 * One market of an event with the sysnames of its category and of the event, as handed to the
 * market view model builders.
 */
data class MarketTransformationData(
    val marketCategorySysName: String?,
    val market: EventMarketCategoryItemModel?,
    val eventSysName: String?
)
