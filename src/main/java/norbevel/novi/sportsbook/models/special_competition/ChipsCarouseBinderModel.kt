package norbevel.novi.sportsbook.models.special_competition

/**
 * The row of stage chips, scrolled to the chip at mRecyclerViewCurrentPosition.
 */
data class ChipsCarouseBinderModel(
    val mData: List<ChipBinderModel>?,
    val mRecyclerViewCurrentPosition: Int
) {
    val listOfChips: List<ChipBinderModel>? get() = mData
    val selectedChipPosition: Int get() = mRecyclerViewCurrentPosition
}
