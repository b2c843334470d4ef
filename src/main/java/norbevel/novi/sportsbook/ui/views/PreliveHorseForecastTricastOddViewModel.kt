/*
 * Supplies forecast-tricast background and odd-text color selectors for a betItem, with the
 * caption forced hidden; visibility, enabled and alpha rules come from the OddViewModel defaults.
 */
package norbevel.novi.sportsbook.ui.views

import norbevel.novi.sportsbook.R

import novi.bluebrown.library.sportsbook.internal.models.BetItem

data class PreliveHorseForecastTricastOddViewModel(
    override val betItem: BetItem?
) : OddViewModel {
    override val backgroundColor = R.color.selector_odd_view_forecast_tricast_popup
    override val captionColor = R.color.selector_odd_text_light
    override val oddColor = R.color.selector_odd_view_text_forecast_tricast_popup
    override val hideCaption = true
    override val hasAlpha = false
}
