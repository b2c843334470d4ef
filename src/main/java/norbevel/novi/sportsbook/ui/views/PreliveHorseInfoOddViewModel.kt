/*
 * Shares the forecast-tricast odd-text selector but uses the horse-info background; hideCaption is
 * true, so captionVisibility is GONE whatever the betItem caption holds.
 */
package norbevel.novi.sportsbook.ui.views

import norbevel.novi.sportsbook.R

import novi.bluebrown.library.sportsbook.internal.models.BetItem

data class PreliveHorseInfoOddViewModel(
    override val betItem: BetItem?
) : OddViewModel {
    override val backgroundColor = R.color.selector_odd_view_horse_info
    override val captionColor = R.color.selector_odd_text_light
    override val oddColor = R.color.selector_odd_view_text_forecast_tricast_popup
    override val hideCaption = true
    override val hasAlpha = false
}
