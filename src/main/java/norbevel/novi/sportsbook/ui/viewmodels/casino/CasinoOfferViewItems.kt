package norbevel.novi.sportsbook.ui.viewmodels.casino

import norbevel.novi.compose_arch_module.ViewFactoryModel
import novi.bluebrown.library.casino.response.CasinoDailyOfferResponse
import novi.norbevel.library.casino.response.CasinoCalendarResponse
import novi.norbevel.library.casino.response.CasinoPromotion
import novi.norbevel.library.casino.response.MonthItem

/**
 * What the casino calendar page draws: its title and days.
 */
data class CasinoCalendarViewItem(val calendar: CasinoCalendarResponse) : ViewFactoryModel

/**
 * What the casino daily offer page draws.
 */
data class CasinoDailyOfferViewItem(val offer: CasinoDailyOfferResponse) : ViewFactoryModel

/**
 * What the casino promotions page draws: its promotions in order.
 */
data class CasinoPromotionsViewItem(val promotions: List<CasinoPromotion>) : ViewFactoryModel

/**
 * What the casino road map page draws: its tournaments in order.
 */
data class CasinoRoadMapViewItem(val items: List<MonthItem>) : ViewFactoryModel
