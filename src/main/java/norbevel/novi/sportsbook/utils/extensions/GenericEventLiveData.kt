/*
 * Extension helpers that turn live sports-event data into display values: elapsed time, score
 * text, red cards, card and corner counts, penalty shootout rows, earlier-phase scores and a
 * soccer timeline. Most of them accept a null receiver and fall back to empty strings, zero, null
 * or empty structures. The score helpers switch from regular scores to shootout scores when the
 * phase equals the penalties value. Timeline building goes getTimeLine, then checkEvents for each
 * phase, then addEvent, which calls getScoreTitleMinute; getScoreHalf supplies each phase header's
 * score.
 */
package norbevel.novi.sportsbook.utils.extensions

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.PenaltyInfo
import norbevel.novi.sportsbook.models.PenaltyItemTeam
import norbevel.novi.sportsbook.models.ScoreInfo
import norbevel.novi.sportsbook.models.TimeLine
import norbevel.novi.sportsbook.models.TimeLineEvent
import norbevel.novi.sportsbook.models.TimeLineHalf
import novi.bluebrown.library.sportsbook.external.SportBookUtils
import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData
import novi.norbevel.library.sportsbook.internal.models.SoccerMatchLiveDataModel
import novi.norbevel.library.sportsbook.internal.models.events.LiveTimelineItem

/**
 * The game timer is parsed only when gameInfo contains the "{time}" placeholder; a null receiver,
 * null gameInfo or missing placeholder gives 0L.
 */
fun GenericEventLiveData?.getElapsedDate() =
    this?.gameInfo?.let { if (it.contains("{time}")) SportBookUtils.getTimeAsLong(this?.gameTimer.orEmpty()) else 0L } ?: 0L

/**
 * Outside penalties, the first entry of each team's score list is used, or "" when absent; in
 * penalties, the shootout scores are used and may be null.
 */
fun GenericEventLiveData?.getHomeAwayScores() =
    if (this?.phaseSysname != PhaseSysname.penalties.value)
        Pair(this?.teamHomeScore?.firstOrNull() ?: "", this?.teamAwayScore?.firstOrNull() ?: "")
    else Pair(this?.penaltyShootoutInfo?.homeScore?.toString(), this?.penaltyShootoutInfo?.awayScore?.toString())

/**
 * A zero count becomes null, so the caller gets a value only for a team that has at least one red
 * card; a null receiver gives (null, null).
 */
fun GenericEventLiveData?.getHomeAwayRedCards(): Pair<String?, String?> {
    val redCardHome = this?.getHomeRedCards() ?: 0
    val redCardAway = this?.getAwayRedCards() ?: 0
    return Pair(
        redCardHome.takeIf { it != 0 }?.toString(),
        redCardAway.takeIf { it != 0 }?.toString()
    )
}

/**
 * True only when gameIsLive is explicitly false; a null receiver or null flag gives false.
 */
fun GenericEventLiveData?.shouldCancelEvent() = this?.gameIsLive == false

/**
 * Builds "home-away | ", e.g. home "2" and away "1" give "2-1 | ". A missing home score becomes a
 * single space, and a missing away score drops the whole "-away | " part.
 */
fun GenericEventLiveData?.getEventScore(): String {
    val evenScore = if (this?.phaseSysname != PhaseSysname.penalties.value)
        Pair(
            this?.teamHomeScore?.firstOrNull() ?: " ",
            "-${this?.teamAwayScore?.firstOrNull()} | ".takeIf { this?.teamAwayScore?.firstOrNull() != null }
                ?: ""
        )
    else Pair(
        this?.penaltyShootoutInfo?.homeScore?.toString() ?: " ",
        "-${this?.penaltyShootoutInfo?.awayScore} | ".takeIf { this?.penaltyShootoutInfo?.awayScore != null }
            ?: ""

    )
    return evenScore.first + evenScore.second
}

fun GenericEventLiveData?.getStoppageTime() = this?.stoppageTime.orEmpty()

/**
 * Returns null without shootout info; otherwise pairs each home outcome with the away outcome at
 * the same index, numbered from 1, so awayOutcomes must be at least as long as homeOutcomes.
 */
fun GenericEventLiveData?.getPenalty(): PenaltyInfo? {
    return this?.penaltyShootoutInfo?.let {
        val list: List<PenaltyItemTeam> =
            it.homeOutcomes.mapIndexed { index, homeOutcome ->
                PenaltyItemTeam(
                    homeOutcome, it.awayOutcomes[index],
                    index + 1
                )
            }
        return PenaltyInfo(list)
    }
}

fun GenericEventLiveData?.getExtraInfoScore(): ScoreInfo? {
    // An unknown or null phase gives null; the when below has no else, so it covers every
    // PhaseSysname constant.
    val phaseEnum = PhaseSysname.values().firstOrNull { it.value == this?.phaseSysname } ?: return null

    return when (phaseEnum) {
        PhaseSysname.firstHalf -> null
        // The half-time score is read from the captions of the first END_OF_FIRST_HALF timeline
        // item, e.g. ["1","0"] gives "1-0"; if that item is missing, halfScore is null.
        PhaseSysname.secondHalf -> {
            val endOfFirstHalf =
                this?.timeline?.firstOrNull { it.type == TypeSysName.END_OF_FIRST_HALF.value }
            val halfScore = endOfFirstHalf?.captions?.joinToString("-")
            ScoreInfo(
                Pair(R.string.half_time, halfScore),
                null
            )
        }
        // Both extra-time halves show the half-time and full-time scores, taken from the first and
        // second captions of the matching end-of-phase items.
        PhaseSysname.extraTimeFirstHalf, PhaseSysname.extraTimeSecondHalf -> {
            val endOfFirstHalf =
                this?.timeline?.firstOrNull { it.type == TypeSysName.END_OF_FIRST_HALF.value }
            val endOfNormalTime =
                this?.timeline?.firstOrNull { it.type == TypeSysName.END_OF_NORMAL_TIME.value }
            val halfScore = "${endOfFirstHalf?.captions?.get(0)}-${endOfFirstHalf?.captions?.get(1)}"
            val fullScore = "${endOfNormalTime?.captions?.get(0)}-${endOfNormalTime?.captions?.get(1)}"
            ScoreInfo(
                Pair(R.string.half_time, halfScore),
                Pair(R.string.full_time, fullScore)
            )
        }
        // During a shootout, the full-time score comes first and the extra-time score second.
        PhaseSysname.penalties -> {
            val endOfExtraTime =
                this?.timeline?.firstOrNull { it.type == TypeSysName.END_OF_EXTRA_TIME.value }
            val endOfNormalTime =
                this?.timeline?.firstOrNull { it.type == TypeSysName.END_OF_NORMAL_TIME.value }
            val extraScore = "${endOfExtraTime?.captions?.get(0)}-${endOfExtraTime?.captions?.get(1)}"
            val fullScore = "${endOfNormalTime?.captions?.get(0)}-${endOfNormalTime?.captions?.get(1)}"
            ScoreInfo(
                Pair(R.string.full_time, fullScore),
                Pair(R.string.extra_tie, extraScore)
            )
        }
    }
}

/**
 * Each team gets a triple of yellow cards, red cards and corners as strings; a null receiver gives
 * all nulls.
 */
fun SoccerMatchLiveDataModel?.getHomeAwayCardsAndCorners(): Pair<Triple<String?, String?, String?>, Triple<String?, String?, String?>> =
    Pair(
        Triple(
            this?.homeYellowCards?.toString(),
            this?.getHomeRedCards()?.toString(),
            this?.homeCorners?.toString()
        ),
        Triple(
            this?.awayYellowCards?.toString(),
            this?.getAwayRedCards()?.toString(),
            this?.awayCorners?.toString()
        )
    )

/**
 * Builds a mixed list of TimeLineHalf headers and TimeLineEvent rows, with extra time second, then
 * extra time first, then second half, then first half.
 */
fun SoccerMatchLiveDataModel?.getTimeLine(): TimeLine {
    val lineList = mutableListOf<Any>()
    val listEvent1: MutableList<TimeLineEvent> = mutableListOf()
    val listEvent2: MutableList<TimeLineEvent> = mutableListOf()
    val listEvent3: MutableList<TimeLineEvent> = mutableListOf()
    val listEvent4: MutableList<TimeLineEvent> = mutableListOf()
    var event: TimeLineEvent? = null
    // The feed is reversed before splitting, so items keep that reversed order inside each phase.
    val timeline = this?.timeline?.reversed()
    val firstHalf = timeline?.filter { it.phaseCode == TypeSysName.FIRST_HALF.value }
    val secondHalf = timeline?.filter { it.phaseCode == TypeSysName.SECOND_HALF.value }
    val extraTime1 = timeline?.filter { it.phaseCode == TypeSysName.EXTRA_TIME_FIST.value }
    val extraTime2 = timeline?.filter { it.phaseCode == TypeSysName.EXTRA_TIME_SECOND.value }

    // Phases are added latest first, each headed by its half and score
    if (extraTime2?.isNotEmpty() == true) {
        val endOfExtraTime = extraTime2.firstOrNull { it.type == TypeSysName.END_OF_EXTRA_TIME.value }
        // Each phase gets its own empty list, so events never spill into another phase's section.
        val listData = checkEvents(extraTime2)(listEvent4)
        // A phase with items but no recognised event types gets no header at all.
        if (listData.isNotEmpty()) {
            lineList.add(TimeLineHalf(R.string.extra_time_second, endOfExtraTime?.let { getScoreHalf(it) }))
            lineList.addAll(listData)
        }
    }
    if (extraTime1?.isNotEmpty() == true) {
        // This header's score comes from the END_OF_EXTRA_FIRST item, while extra time second uses
        // END_OF_EXTRA_TIME.
        val endOfExtraTime = extraTime1.firstOrNull { it.type == TypeSysName.END_OF_EXTRA_FIRST.value }
        val listData = checkEvents(extraTime1)(listEvent3)
        if (listData.isNotEmpty()) {
            lineList.add(TimeLineHalf(R.string.extra_time_first, endOfExtraTime?.let { getScoreHalf(it) }))
            lineList.addAll(listData)
        }
    }
    if (secondHalf?.isNotEmpty() == true) {
        val endOfSecondHalf = secondHalf.firstOrNull { it.type == TypeSysName.END_OF_NORMAL_TIME.value }
        val listData = checkEvents(secondHalf)(listEvent2)
        if (listData.isNotEmpty()) {
            lineList.add(TimeLineHalf(R.string.second_half, endOfSecondHalf?.let { getScoreHalf(it) }))
            lineList.addAll(listData)
        }
    }
    if (firstHalf?.isNotEmpty() == true) {
        val endOfFirstTime = firstHalf.firstOrNull { it.type == TypeSysName.END_OF_FIRST_HALF.value }
        val listData = checkEvents(firstHalf)(listEvent1)

        if (listData.isNotEmpty()) {
            lineList.add(TimeLineHalf(R.string.first_half, endOfFirstTime?.let { getScoreHalf(it) }))
            lineList.addAll(listData)
        }
    }
    // This is the first event in the built list; the flag passed to TimeLine is true only when
    // some phase produced an event.
    event = lineList.filterIsInstance<TimeLineEvent>().firstOrNull()
    return TimeLine(
        lineList,
        event,
        event != null
    )
}

/**
 * The result is a function that appends recognised events to the list it is given and returns that
 * same list. Only goals, own goals and yellow and red cards are kept; any other type is skipped.
 */
fun checkEvents(list: List<LiveTimelineItem>?): (MutableList<TimeLineEvent>) -> MutableList<TimeLineEvent> =
    { data: MutableList<TimeLineEvent> ->
        list?.forEach {
            when (it.type) {
                TypeSysName.GOAL_NO_SCORER.value, TypeSysName.GOAL_SCORER.value -> data.add(
                    addEvent(it, R.drawable.ic_sportbook_soccer)
                )
                // Own goals reuse the goal icon and add the own_goal text.
                TypeSysName.OWN_GOAL_SCORER.value, TypeSysName.OWN_GOAL_NO_SCORER.value -> data.add(
                    addEvent(it, R.drawable.ic_sportbook_soccer, R.string.own_goal)
                )
                TypeSysName.YELLOW_CARD_PLAYER.value, TypeSysName.YELLOW_CARD_NO_PLAYER.value -> data.add(
                    addEvent(it, R.drawable.ic_yellow_card)
                )
                TypeSysName.RED_CARD_PLAYER.value, TypeSysName.RED_CARD_NO_PLAYER.value -> data.add(
                    addEvent(it, R.drawable.ic_red_card)
                )
            }
        }
        data
    }

/**
 * Destructuring is positional, so minute receives the first caption and title the second; e.g.
 * captions ["45","X"] give the text "45'" and the title "X". The event counts as home only when
 * context equals "H".
 */
fun addEvent(it: LiveTimelineItem, image: Int, extraText: Int? = null) =
    getScoreTitleMinute(it.captions).let { (minute, title) ->
        TimeLineEvent(
            title, "$minute\'", image,
            it.context.equals("H"), extraText
        )
    }

/**
 * Returns the first and second captions in that order; orEmpty turns any null into an empty
 * string.
 */
fun getScoreTitleMinute(captions: List<String>?): Pair<String, String> {
    val title = captions?.firstOrNull().orEmpty()
    val minute = captions?.secondOrNull().orEmpty()
    return Pair(title, minute)
}

/**
 * Joins all captions with " - ", e.g. ["1","0"] gives "1 - 0"; null captions give null.
 */
fun getScoreHalf(endOfFirstHalf: LiveTimelineItem) = endOfFirstHalf.captions?.joinToString(" - ")
