/*
 * Casino start-up response that groups banners, jackpots, layout filters, provider filters and app
 * settings. Every property is a nullable var that starts as null, so consumers must handle any
 * section being absent.
 */
package novi.bluebrown.library.casino.response

import novi.bluebrown.library.casino.models.AppSettings
import novi.bluebrown.library.casino.models.CasinoBanners
import novi.norbevel.library.casino.models.CasinoJackpots
import novi.bluebrown.library.casino.models.LayoutFilters
import novi.bluebrown.library.casino.models.ProviderFilters

class CasinoInitialResponse {
    var banners : List<CasinoBanners>? = null
    var jackpots : CasinoJackpots? = null
    var layoutFilters : List<LayoutFilters>? = null
    var providerFilters : List<ProviderFilters>? = null
    var appSettings : AppSettings? = null
}
