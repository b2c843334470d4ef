package norbevel.novi.sportsbook.models.local.prelive

import androidx.annotation.StringRes
import norbevel.novi.sportsbook.ui.views.SpecialViewEnhancedOddViewModel

/**
 * A card of the enhanced odds carousel of a special league. viewData is the visibility and icon of
 * the market tag; showCardDescription shows the super enhanced description.
 */
data class SpecialOddsViewModel(
    @StringRes val multipleBetTexts: Int,
    val competitionCaption: String?,
    val viewData: Pair<Int, Int?>,
    val betViewCaption: String?,
    val cutoffTime: String?,
    val enhancedPercentage: Float,
    val oddViewModel: SpecialViewEnhancedOddViewModel?,
    val showCardDescription: Boolean
)
