/*
 * Declares how competition stages become carousel binder models: chips from the stage list, and a
 * stage carousel from top events, stages and teams. Setters take stage info, the selected chip and
 * a scroll-to-start flag. Every input and the carousel result are nullable, so implementations
 * decide what an empty or missing list produces.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

import norbevel.novi.sportsbook.models.special_competition.ChipsCarouseBinderModel
import norbevel.novi.sportsbook.models.special_competition.stage.StagesCarouselBinderModel
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import novi.norbevel.library.sportsbook.response.Stage

interface SpecialCompetitionStagesConformer {
    fun configureChips(stages: List<Stage>?): ChipsCarouseBinderModel
    fun configureStage(
        topEventsList: List<CouponMarketViewModel>?,
        stagesList: List<Stage>?,
        teamsList: List<CompetitionMarketViewModel>?,
    ): StagesCarouselBinderModel?
    fun setStageInfo(stagesList: List<Stage>?)
    fun chipSelected(selectedChip: CompetitionStage?)
    fun setScrollToStart(scrollToStart: Boolean)
}
