package norbevel.novi.sportsbook.data_factories.special_competition

import norbevel.novi.sportsbook.ui.views.SpecialViewEnhancedOddViewModel

/**
 * How an enhanced-odds card of a special competition shows its market tag: the tag's visibility
 * and icon, whether the enhanced description is shown, and the odd of the card.
 */
data class SuperOddsSpecialCompetitionTempModel(
    val marketTagVisibility: Int,
    val marketTagIcon: Int?,
    val enhancedTagVisibility: Boolean,
    val oddViewModel: SpecialViewEnhancedOddViewModel
)
