package norbevel.novi.sportsbook.models.special_competition

/**
 * The gauges of a team's results with the number of matches played and points won under them.
 */
data class StatisticsProgressBarModelList(
    val listOfData: MutableList<StatisticsProgressBarModel> = mutableListOf(),
    val gamesCount: Int? = null,
    val pointsCount: Int? = null
) {
    constructor(weedsValue: Int?, teamScore: Int?) : this(
        listOfData = mutableListOf(),
        gamesCount = weedsValue,
        pointsCount = teamScore
    )
}
