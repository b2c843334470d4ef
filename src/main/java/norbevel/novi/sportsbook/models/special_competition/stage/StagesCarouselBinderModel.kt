package norbevel.novi.sportsbook.models.special_competition.stage

/**
 * The cards of the stage shown (groups, or matches of a knockout round). mScrollToStart scrolls
 * the carousel back to its first card when the stage changes.
 */
data class StagesCarouselBinderModel(
    val mData: List<StageBinderModel>?,
    val mScrollToStart: Boolean = false
) {
    val stages: List<StageBinderModel>? get() = mData
    val scrollToStart: Boolean get() = mScrollToStart
}
