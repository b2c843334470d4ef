package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.IEventHeaderModel
import norbevel.novi.sportsbook.models.LiveEventSportsHeaderModel
import norbevel.novi.sportsbook.utils.extensions.getElapsedDate
import norbevel.novi.sportsbook.utils.extensions.getHomeAwayCompetitors
import norbevel.novi.sportsbook.utils.extensions.getHomeAwayScores
import norbevel.novi.sportsbook.utils.extensions.getLeague
import norbevel.novi.sportsbook.utils.extensions.getStoppageTime
import norbevel.novi.sportsbook.utils.extensions.getTooltipText
import novi.bluebrown.library.sportsbook.SportsUtils
import novi.bluebrown.library.sportsbook.internal.models.BasketballGameLiveDataModel
import novi.bluebrown.library.sportsbook.internal.models.BasketballGameQuarterScoreInfo
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel

/*
 * Live event page headers of the sports that have no header layout of their own: the score-and-clock
 * header, with the extras each sport has in its live data.
 */

/**
 * The score-and-clock header of a live event; [extraInfo] lines follow the event's key contest
 * captions.
 */
private fun EventMarketViewModel.liveSportsHeader(
    isTennisLeague: Boolean = false,
    extraInfo: List<String> = emptyList()
): IEventHeaderModel =
    LiveEventSportsHeaderModel(
        competitionTitle = getLeague(isTennisLeague),
        competitorsWithId = getHomeAwayCompetitors(),
        keycontestCaptionWithId = getTooltipText() + extraInfo,
        scores = getHomeAwayScores(),
        gameType = liveData?.gameType,
        halfTimeScore = liveData?.gameInfo,
        isLive = isLive,
        isInPlayPaused = liveData?.isInPlayPaused,
        isInterrupted = liveData?.isInterrupted,
        isInPlay = liveData?.isInPlay,
        phaseCaption = liveData?.phaseCaption,
        elapsedDate = liveData.getElapsedDate(),
        stoppageTime = liveData.getStoppageTime(),
        hasNotificationList = hasNotificationList,
        leagueImage = SportsUtils.getImageUrl(regionImageId),
        timeAccelerationFactor = liveData?.timeAccelerationFactor
    )

/** Tennis: the league line also names the court surface. */
internal fun EventMarketViewModel.getTennisHeaderModel(): IEventHeaderModel = liveSportsHeader(isTennisLeague = true)

internal fun EventMarketViewModel.getBaseballHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getSnookerHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getCounterStrikeHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getCricketHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getIceHockeyHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getVolleyHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getAmericanFootballHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getTableTennisHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getBadmintonHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getRugbyHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getEGamesHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getHandballHeaderModel(): IEventHeaderModel = liveSportsHeader()

internal fun EventMarketViewModel.getDartsHeaderModel(): IEventHeaderModel = liveSportsHeader()

/**
 * Basketball: the score-and-clock header plus a line with the period scores. There are
 * [quartersNumber] slots; slot labels come from [gameTypeSpecific] (given the slot index and the
 * score of the period shown there), and only slots [isSpecificQuarterToShowScores] accepts take a
 * period score, in order, e.g. "Q1 20-18  Q2 22-25  HT  Q3 19-21". Periods not played yet are left
 * out.
 */
internal fun EventMarketViewModel.getBasketBallHeaderModel(
    quartersNumber: Int,
    gameTypeSpecific: (Pair<Int, BasketballGameQuarterScoreInfo>) -> String,
    isSpecificQuarterToShowScores: (Int) -> Boolean
): IEventHeaderModel {
    val periodScores = (liveData as? BasketballGameLiveDataModel)?.quarterScores.orEmpty()
    var nextPeriod = 0
    val slots = (0 until quartersNumber).mapNotNull { index ->
        if (isSpecificQuarterToShowScores(index)) {
            val score = periodScores.getOrNull(nextPeriod++) ?: return@mapNotNull null
            "${gameTypeSpecific(index to score)} ${score.homePoints ?: 0}-${score.awayPoints ?: 0}"
        } else if (nextPeriod < periodScores.size) {
            gameTypeSpecific(index to BasketballGameQuarterScoreInfo())
        } else null
    }
    return liveSportsHeader(extraInfo = listOfNotNull(slots.joinToString("  ").ifEmpty { null }))
}
