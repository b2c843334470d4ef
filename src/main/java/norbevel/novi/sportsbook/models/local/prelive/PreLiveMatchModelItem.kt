/*
 * Builds one pre-match list row from one of three source shapes: a daily coupon item, a highlights
 * pair or a competition event. Each secondary constructor starts from the all-default primary
 * constructor and then fills in team names, markets (through manageBetItemModels), market tags,
 * start time, the court surface and a LiveGameModel. That model carries the stream flag and the
 * match page address. The game-time properties required by IGameTimeTextViewModel are read through
 * that LiveGameModel, and equality is redefined to compare time, teams, context id, market content
 * and the live flag.
 */
package norbevel.novi.sportsbook.models.local.prelive

import android.view.View
import norbevel.novi.shared_module.SharedSportBookRepository
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.LocalDailyCouponItem
import norbevel.novi.sportsbook.models.live_page.mapTennisCourtSurfaceNumberToDrawable
import norbevel.novi.sportsbook.models.local.LiveGameModel
import norbevel.novi.sportsbook.models.local.MarketTunerSysnameCaption
import norbevel.novi.sportsbook.models.wrappers.PreLiveBetItemWrapperModel
import norbevel.novi.sportsbook.ui.views.IGameTimeTextViewModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModel
import norbevel.novi.sportsbook.utils.MatchMarketHelper
import norbevel.novi.sportsbook.utils.extensions.handleNullOrEmptyStringForLeague
import norbevel.novi.sportsbook.utils.manageBetItemModels
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.sameContentWith
import novi.bluebrown.library.sportsbook.SportsUtils
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.EventCaptionTypes
import novi.bluebrown.library.sportsbook.internal.models.GameType
import novi.norbevel.library.sportsbook.internal.models.LiveDataTypes
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionEventsBetViewItemModel
import novi.norbevel.library.sportsbook.internal.models.events.HighlightsBetViewItemModel
import novi.norbevel.library.sportsbook.internal.models.events.HighlightsBetViewModel
import novi.norbevel.library.sportsbook.internal.models.hasStream

data class PreLiveMatchModelItem(
    var eventBetContextId: Int? = null,
    var league: String? = null,
    var sportTag: String? = null,
    val teamCaption: String? = null,
    var teamHome: String? = null,
    var teamAway: String? = null,
    override var time: String? = null,
    var teamHomeVisibility: Int = 0,
    var teamAwayVisibility: Int = 0,
    var preLiveBetItemModel: ArrayList<PreLiveBetItemWrapperModel>? = null,
    var icon: Int? = null,
    var marketTags: Pair<Int?, Int?>? = null,
    var liveGameModel : LiveGameModel? = null,
    override var isLive: Boolean? = null,
    var hasBetContextInfo: Boolean = false,
    var tooltipText: List<String>? = null,
    var imageFlagUrl: String = "",
    var courtSurfaceForTennis: Int? = null,
    override val timeAccelerationFactor: Float? = null,
    var teamHomeImage: String? = null,
    var teamAwayImage: String? = null,
    var tournamentRoundForSpecialMatch: String? = null
) : IGameTimeTextViewModel{

	/**
	 * Colour resource for stoppage time; it is not a constructor property, so equals and toString
	 * ignore it.
	 */
	override var stoppageMatchColor: Int? = R.color.colorStoppageTime

    /**
     * Minimal row that holds only an id, a home caption and a time; the away team view is hidden
     * with View.GONE.
     */
    constructor(betContextId: Int?, teamHomeLocal: String?, date: String?) : this() {
        eventBetContextId = betContextId
        teamHome = teamHomeLocal
        time = date
        this.teamAwayVisibility = View.GONE
    }

    @JvmOverloads
    constructor(
            localDailyCouponItem: LocalDailyCouponItem?,
            betItemToOddsTransformation: (BetItem) -> PreliveOddViewModel,
            betTypeSysNames: Set<MarketTunerSysnameCaption>? = null
    ) : this() {

        // The address exists only when the match id is non-null, so the paired flag is true
        // whenever the pair exists. Both placeholders are replaced: for locale language "en" and
        // id 42 the path ends in "/en/match/42".
        val matchUrl = localDailyCouponItem?.sportradarMatchId?.let { id ->
            val isSportradarOptionEnabled = localDailyCouponItem.sportradarMatchId != null
            val selectedLanguage = NoviAccountStorage.shared.currentLocale.language

            val url = "https://s5.sir.sportradar.com/exampleclient/{selectedLanguage}/match/{sportradarMatchId}"
                    .replace(oldValue = "{selectedLanguage}", newValue = selectedLanguage)
                    .replace(oldValue = "{sportradarMatchId}", newValue = "$id")

            isSportradarOptionEnabled to url
        }

        val liveGame = LiveGameModel(
            "",
            "",
            GameType.UNDEFINED,
            localDailyCouponItem?.liveStreamingCountries.hasStream(),
            url = matchUrl,
            isInPlayPaused = liveGameModel?.isInPlayPaused,
            isInterrupted = liveGameModel?.isInterrupted,
            isInPlay = liveGameModel?.isInPlay,
            phaseCaption = liveGameModel?.phaseCaption,
            timeAccelerationFactor = timeAccelerationFactor,
            keroMatchId = liveGameModel?.keroId
        )

        // Names come from handleTeamName below, so they are never null but may be empty.
        val teamNames = localDailyCouponItem?.additionalCaptions.handleTeamName()
        eventBetContextId = localDailyCouponItem?.eventBetContextId
        teamHome = teamNames.first
        teamAway = teamNames.second
        // Coupon rows get no league label, unlike the highlights constructor.
        league = null
        // manageBetItemModels returns a function that is applied to the markets; its result is
        // cast to ArrayList. When there are no markets the field stays null.
        preLiveBetItemModel = (localDailyCouponItem?.markets)?.let { betItems ->
            manageBetItemModels(
                betTypeSysNames,
                betItemToOddsTransformation,
            )(betItems) as ArrayList<PreLiveBetItemWrapperModel>?
        }
        // getMatchMarket also returns a function, here applied to the raw tag list, giving the
        // pair stored in marketTags.
        marketTags = MatchMarketHelper.getMatchMarket()(localDailyCouponItem?.marketTags)
        liveGameModel = liveGame
        time = localDailyCouponItem?.startTime
        // Coupon rows are always treated as not live.
        isLive = false
        hasBetContextInfo = localDailyCouponItem?.hasBetContextInfo ?: false
        // The drawable is looked up only when metadata and a surface number are present; otherwise
        // the field stays null.
        courtSurfaceForTennis = localDailyCouponItem?.metadata?.courtSurface?.let {
            it.mapTennisCourtSurfaceNumberToDrawable()
        }
    }

    /**
     * Either half of the pair may be null; every read is null-safe, so a pair of two nulls yields
     * empty team names and null markets.
     */
    @JvmOverloads
    constructor(
        pair: Pair<HighlightsBetViewItemModel?, HighlightsBetViewModel?>,
        betItemToOddsTransformation: (BetItem) -> PreliveOddViewModel,
        betTypeSysNames: Set<MarketTunerSysnameCaption>? = null
    ) : this() {

        val eventModelItem = pair.first
        val viewModel = pair.second

        val matchUrl = eventModelItem?.sportradarMatchId?.let { id ->
            val isSportradarOptionEnabled = eventModelItem.sportradarMatchId != null
            val selectedLanguage = NoviAccountStorage.shared.currentLocale.language

            val url = "https://s5.sir.sportradar.com/exampleclient/{selectedLanguage}/match/{sportradarMatchId}"
                .replace(oldValue = "{selectedLanguage}", newValue = selectedLanguage)
                .replace(oldValue = "{sportradarMatchId}", newValue = "$id")

            isSportradarOptionEnabled to url
        }

        val liveGame = LiveGameModel(
            "",
            "",
            GameType.UNDEFINED,
            eventModelItem?.liveStreamingCountries.hasStream(),
            url = matchUrl,
            isInPlayPaused = liveGameModel?.isInPlayPaused,
            isInterrupted = liveGameModel?.isInterrupted,
            isInPlay = liveGameModel?.isInPlay,
            phaseCaption = liveGameModel?.phaseCaption,
            timeAccelerationFactor = timeAccelerationFactor,
            keroMatchId = liveGameModel?.keroId
        )

        val teamNames = eventModelItem?.additionalCaptions.handleTeamName()
        eventBetContextId = eventModelItem?.eventBetContextId
        teamHome = teamNames.first
        teamAway = teamNames.second
        // betViewKey drives the sport tag, the league label, the filter icon and the tennis-only
        // court surface.
        sportTag = viewModel?.betViewKey
        league = topMatchLeagueLabel(Pair(eventModelItem, viewModel?.betViewKey))
        preLiveBetItemModel = eventModelItem?.markets?.let { betItems ->
            manageBetItemModels(
                betTypeSysNames,
                betItemToOddsTransformation,
            )(betItems) as ArrayList<PreLiveBetItemWrapperModel>?
        }
        icon = SharedSportBookRepository.getFilterIcon(viewModel?.betViewKey)
        // A missing region image id is passed on as 0.
        imageFlagUrl = SportsUtils.getImageUrl(eventModelItem?.regionImageId ?: 0)

        // Tag objects without a tag value are dropped before mapping.
        marketTags = MatchMarketHelper.getMatchMarket()(eventModelItem?.marketTags?.mapNotNull { it.tag })
        liveGameModel = liveGame
        time = eventModelItem?.startTime
        isLive = eventModelItem?.isLive ?: false
        // Unlike the other constructors, the surface is set only for tennis singles keys.
        courtSurfaceForTennis = topMatchTennisCourtSurface(Pair(eventModelItem, viewModel?.betViewKey))
    }

    /**
     * isSpecialCompetition is passed straight through to manageBetItemModels; it is the only
     * constructor that passes it.
     */
    @JvmOverloads
    constructor(
        betViewItemModel: CompetitionEventsBetViewItemModel?,
        betItemToOddsTransformation: (BetItem) -> PreliveOddViewModel,
        betTypeSysNames: Set<MarketTunerSysnameCaption>? = null,
        isSpecialCompetition: Boolean = false
    ) : this() {
        // Missing competitor image ids arrive as -1 and are still passed to getImageUrl.
        val teamsImages = handleTeamsImages(betViewItemModel?.additionalCaptions)
        teamHomeImage = SportsUtils.getImageUrl(teamsImages.first)
        teamAwayImage = SportsUtils.getImageUrl(teamsImages.second)
        tournamentRoundForSpecialMatch = betViewItemModel?.metadata?.tournamentRound
        val matchUrl = betViewItemModel?.sportradarMatchId?.let { id ->
            val isSportradarOptionEnabled = betViewItemModel.sportradarMatchId != null
            val selectedLanguage = NoviAccountStorage.shared.currentLocale.language

            val url = "https://s5.sir.sportradar.com/exampleclient/{selectedLanguage}/match/{sportradarMatchId}"
                .replace(oldValue = "{selectedLanguage}", newValue = selectedLanguage)
                .replace(oldValue = "{sportradarMatchId}", newValue = "$id")

            isSportradarOptionEnabled to url
        }

        // Here keroMatchId comes from the event id of the first flashbets provider, not from
        // liveGameModel.
        val liveGame = LiveGameModel(
            "",
            "",
            GameType.UNDEFINED,
            betViewItemModel?.liveStreamingCountries.hasStream(),
            url = matchUrl,
            isInPlayPaused = liveGameModel?.isInPlayPaused,
            isInterrupted = liveGameModel?.isInterrupted,
            isInPlay = liveGameModel?.isInPlay,
            phaseCaption = liveGameModel?.phaseCaption,
            timeAccelerationFactor = timeAccelerationFactor,
            keroMatchId = betViewItemModel?.providers?.flashbets?.firstOrNull()?.eventId
        )

        val teamNames = betViewItemModel?.additionalCaptions.handleTeamName()
        eventBetContextId = betViewItemModel?.eventBetContextId
        teamHome = teamNames.first
        teamAway = teamNames.second
        preLiveBetItemModel = betViewItemModel?.markets?.let { betItems ->
            manageBetItemModels(
                betTypeSysNames,
                betItemToOddsTransformation,
                isSpecialCompetition
            )(betItems) as ArrayList<PreLiveBetItemWrapperModel>?
        }
        marketTags = MatchMarketHelper.getMatchMarket()(betViewItemModel?.marketTags?.mapNotNull { it.tag })
        liveGameModel = liveGame
        // This source uses startDate where the others use startTime.
        time = betViewItemModel?.startDate
        isLive = betViewItemModel?.isLive ?: false
        hasBetContextInfo = betViewItemModel?.hasBetContextInfo ?: false
        courtSurfaceForTennis = betViewItemModel?.metadata?.courtSurface?.let {
            it.mapTennisCourtSurfaceNumberToDrawable()
        }
    }

    /**
     * Rows match when time, home and away names, context id and live flag are equal and the market
     * lists have the same content. If this row's market list is null, the comparison is false even
     * for an identical row.
     */
    override fun equals(other: Any?): Boolean{
        return if (other is PreLiveMatchModelItem) {
            time == other.time
                    && teamHome == other.teamHome
                    && eventBetContextId == other.eventBetContextId
                    && preLiveBetItemModel?.sameContentWith(other.preLiveBetItemModel ?: emptyList()) == true
                    && isLive == other.isLive
                    && teamAway == other.teamAway
        } else {
            // For any other type this falls back to identity comparison.
            super.equals(other)
        }
    }

    /**
     * Combines only time, markets, home and away with the usual factor of 31; null fields count as
     * 0.
     */
    override fun hashCode(): Int {
        var result = time?.hashCode() ?: 0
        result = 31 * result + (preLiveBetItemModel?.hashCode() ?: 0)
        result = 31 * result + (teamHome?.hashCode() ?: 0)
        result = 31 * result + (teamAway?.hashCode() ?: 0)
        return result
    }

    /**
     * Null when no LiveGameModel is attached.
     */
    override val gameType: GameType?
        get() = liveGameModel?.gameType

    /**
     * Falls back to false when no LiveGameModel exists; the next two properties do the same.
     */
    override val isInPlayPaused: Boolean?
        get() = liveGameModel?.isInPlayPaused ?: false

    override val isInterrupted: Boolean?
        get() = liveGameModel?.isInterrupted ?: false

    override val isInPlay: Boolean?
        get() = liveGameModel?.isInPlay ?: false

    override val phaseCaption: String?
        get() = liveGameModel?.phaseCaption

    /**
     * Always reads 0, and writes are discarded.
     */
    override var elapsedDate: Long
        get() = 0
        set(value) { }

    /**
     * Pre-match rows report no stoppage time.
     */
    override val stoppageTime: String?
        get() = null

    /**
     * Starts from two empty names and fills them from the two-competitor caption, with missing
     * names becoming "". For competitors "A" and "B" with no simple caption this gives ("A", "B");
     * with a simple caption "X" it gives ("X", "B").
     */
    private fun EventCaptionTypes?.handleTeamName(): Pair<String, String> {
        var team1 = ""
        var team2 = ""

        this?.run {
            twoCompetitors?.run {
                team1 = competitor1 ?: ""
                team2 = competitor2 ?: ""
            }
            // A simple caption replaces the home team name, even when its text is missing
            team1 = simpleCaption?.let { it.caption ?: "" } ?: team1
        }
        return Pair(team1, team2)
    }

    /**
     * The info tooltip shows only for rows with bet context info.
     */
    val tooltipVisibility
        get() = if (hasBetContextInfo) View.VISIBLE else View.GONE

    /**
     * A new lambda is built on each access. The label is empty unless both the region part and the
     * competition part (given the " - " argument) are non-empty. Otherwise it is region plus
     * competition part, with the court surface text (given the ", " argument) appended only for
     * tennis singles.
     */
    private val topMatchLeagueLabel: (Pair<HighlightsBetViewItemModel?, String?>) -> String
        get() = { (model, betViewKey) ->
            val region = model?.regionCaption.handleNullOrEmptyStringForLeague()
            val competitionCaption = model?.competitionCaption.handleNullOrEmptyStringForLeague(
                " - "
            )
            if (region.isEmpty() || competitionCaption.isEmpty()) {
                ""
            } else {
                region.plus(competitionCaption)
                    .plus(
                        if (betViewKey == LiveDataTypes.TENNIS_SINGLES_MATCH.type) {
                            model?.metadata?.courtSurfaceText.handleNullOrEmptyStringForLeague(
                                ", "
                            )
                        } else {
                            ""
                        }
                    )
            }
        }

    /**
     * Maps the court surface to a drawable for tennis singles keys only; every other sport, or
     * missing metadata, gives null.
     */
    private val topMatchTennisCourtSurface: (Pair<HighlightsBetViewItemModel?, String?>) -> Int?
        get() = { (model, betViewKey) ->
            if (betViewKey == LiveDataTypes.TENNIS_SINGLES_MATCH.type) {
                model?.metadata?.courtSurface?.mapTennisCourtSurfaceNumberToDrawable()
            } else {
                null
            }
        }

    /**
     * Lists every primary-constructor property by hand, so a new property must be added here too.
     */
    override fun toString(): String {
        return "PreLiveMatchModelItem(eventBetContextId=$eventBetContextId, league=$league, sportTag=$sportTag, teamCaption=$teamCaption, teamHome=$teamHome, teamAway=$teamAway, time=$time, teamHomeVisibility=$teamHomeVisibility, teamAwayVisibility=$teamAwayVisibility, preLiveBetItemModel=$preLiveBetItemModel, icon=$icon, marketTags=$marketTags, liveGameModel=$liveGameModel, isLive=$isLive, hasBetContextInfo=$hasBetContextInfo, tooltipText=$tooltipText, imageFlagUrl=$imageFlagUrl, courtSurfaceForTennis=$courtSurfaceForTennis, timeAccelerationFactor=$timeAccelerationFactor, teamHomeImage=$teamHomeImage, teamAwayImage=$teamAwayImage, tournamentRoundForSpecialMatch=$tournamentRoundForSpecialMatch)"
    }

    /**
     * Reads both competitor image ids from the two-competitor caption. Any missing caption or id
     * becomes -1, so the result is always a complete pair.
     */
    private fun handleTeamsImages(additionalCaptions: EventCaptionTypes?): Pair<Int, Int> {
        var imageId1 = -1
        var imageId2 = -1

        additionalCaptions?.run {
            twoCompetitors?.run {
                imageId1 = competitor1ImageId ?: -1
                imageId2 = competitor2ImageId ?: -1
            }
        }
        return Pair(imageId1, imageId2)
    }
}
