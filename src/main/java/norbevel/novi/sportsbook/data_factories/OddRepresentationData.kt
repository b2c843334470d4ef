package norbevel.novi.sportsbook.data_factories

/**
 * One row of odds as OddRepresentationFactory lays it out: the odds of the row, whether the row is a
 * versus row (and its caption), whether it is the last row of the market, and its padding.
 */
data class OddRepresentationData<T>(
    val instanceArray: ArrayList<T>,
    val isVersus: Boolean = false,
    val versusCaption: String? = null,
    val isLastItem: Boolean? = false,
    val betItemPadding: BetItemPadding? = null
)
