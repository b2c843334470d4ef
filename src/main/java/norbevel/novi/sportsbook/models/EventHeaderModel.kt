/*
 * Holds the header of an event page and serves it through IEventHeaderModel, whose badge, league
 * and tooltip properties read straight from the constructor fields. The secondary constructor
 * takes the pre-live names and non-null values and maps them onto those fields, for example
 * leftIconResId to teamOneId and flagUrl to leagueImage. dropdownEventsCount is the one mutable
 * value and sits outside the constructor, which clone has to account for.
 */
package norbevel.novi.sportsbook.models

/**
 * The header of an event page: league, competitors, key contest captions and badges. Pre-live
 * headers also carry the start time, the statistics link and the share data.
 */
data class EventHeaderModel(
    val competitionTitle: String?,
    val competitorsWithId: Pair<String, String>?,
    val keycontestCaptionWithId: List<String>?,
    override val hasNotificationList: Boolean? = null,
    val teamOneId: Int = 0,
    val teamTwoId: Int = 0,
    val teamOneImage: String? = null,
    val teamTwoImage: String? = null,
    val leagueImage: String? = null,
    val startTime: String? = null,
    val startTimeUTC: String? = null,
    val analyticsUrl: String? = null,
    val isSpecialMatch: Boolean = false,
    val specialMatchDeepLink: String? = null,
    val shareMessage: String? = null,
    val hasEnrichedStats: Boolean? = null,
    val leftTeamId: Int? = null,
    val rightTeamId: Int? = null,
    val sportsStatsBetContextId: Int? = null
) : IEventHeaderModel {

    /**
     * The pre-live header: the competitor badges come as image ids and urls, the league as a flag
     * url.
     */
    constructor(
        competitionTitle: String,
        competitorsWithId: Pair<String, String>,
        keycontestCaptionWithId: List<String>,
        startTime: String?,
        analyticsUrl: String,
        hasNotificationList: Boolean,
        startTimeUTC: String?,
        leftIconResId: Int,
        rightIconResId: Int,
        leftIconUrl: String,
        rightIconUrl: String,
        flagUrl: String,
        isSpecialMatch: Boolean,
        specialMatchDeepLink: String,
        shareMessage: String?,
        hasEnrichedStats: Boolean?,
        leftTeamId: Int?,
        rightTeamId: Int?,
        sportsStatsBetContextId: Int?
    ) : this(
        competitionTitle = competitionTitle,
        competitorsWithId = competitorsWithId,
        keycontestCaptionWithId = keycontestCaptionWithId,
        hasNotificationList = hasNotificationList,
        teamOneId = leftIconResId,
        teamTwoId = rightIconResId,
        teamOneImage = leftIconUrl,
        teamTwoImage = rightIconUrl,
        leagueImage = flagUrl,
        startTime = startTime,
        startTimeUTC = startTimeUTC,
        analyticsUrl = analyticsUrl,
        isSpecialMatch = isSpecialMatch,
        specialMatchDeepLink = specialMatchDeepLink,
        shareMessage = shareMessage,
        hasEnrichedStats = hasEnrichedStats,
        leftTeamId = leftTeamId,
        rightTeamId = rightTeamId,
        sportsStatsBetContextId = sportsStatsBetContextId
    )

    /**
     * Declared in the body, so equals, hashCode and copy of the data class ignore it: two headers
     * that differ only in this count are equal.
     */
    override var dropdownEventsCount: Int? = null

    /**
     * Team two is served as the away side and team one as the home side.
     */
    override val awayBadgeUrl: String? get() = teamTwoImage
    override val homeBadgeUrl: String? get() = teamOneImage
    override val league: String? get() = competitionTitle
    override val regionImageUrl: String? get() = leagueImage
    /**
     * The tooltip lines are the key contest captions as given.
     */
    override val tooltipText: List<String>? get() = keycontestCaptionWithId
    override val homeAwayNames: Pair<String, String>? get() = competitorsWithId

    /**
     * copy() alone would leave the count at null; clone carries it over, so a header with count 3
     * clones to one with count 3.
     */
    override fun clone(): IEventHeaderModel = copy().also { it.dropdownEventsCount = dropdownEventsCount }
}
