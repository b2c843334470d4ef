package norbevel.novi.sportsbook.models.casino.models

/**
 * The casino headlines carousel with its indicator dots and the headline shown.
 */
data class CasinoHeadLinesWrapperModel(
    val casinoHeadLines: List<CasinoHeadLineModel>?,
    val indicators: List<CasinoHeadLinesPointerModel>,
    var selectedPosition: Int? = null
)
