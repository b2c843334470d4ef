package norbevel.novi.sportsbook.ui.viewmodels.special_competition

import norbevel.novi.sportsbook.models.special_competition.SpecialCompetitionBsStaticHeaderModel

/**
 * The parts of the special competition bottom sheet that do not scroll: its title and its header.
 */
data class ResultsBsStaticViewsModel(
    val titleModel: BsEuroStaticTitleModel,
    val headerModel: SpecialCompetitionBsStaticHeaderModel
)
