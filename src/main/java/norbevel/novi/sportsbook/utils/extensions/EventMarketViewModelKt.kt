/*
 * Pulls display values out of an event market model: competitor names, scores, a composed league
 * caption, tooltip lines and an analytics page address. The league caption is built by scanning
 * the location path, and it appears only when both a region and a competition caption were found.
 */
package norbevel.novi.sportsbook.utils.extensions

import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel

fun EventMarketViewModel.getHomeAwayCompetitors(): Pair<String, String> {
    return this.additionalCaptions.getHomeAwayCompetitors()
}

fun EventMarketViewModel.getHomeAwayScores(): Pair<String, String> {
    // Missing home or away scores become empty strings, so callers always get two non-null values.
    return this.liveData.getHomeAwayScores().let { it.first.orEmpty() to it.second.orEmpty() }
}

fun EventMarketViewModel.getLeague(
    isTennisLeague: Boolean = false
): String {
    var country: String? = null
    var league: String? = null
    val locationPath = this.fullLocationPath?.locationPathItems

    val tournamentRound = this.metadata?.tournamentRound.handleNullOrEmptyStringForLeague(", ")

    if (!locationPath.isNullOrEmpty()) {
        // Later items at the same level overwrite earlier ones, so the last Region and the last
        // CompetitionHistory win.
        for (locationPathItem in locationPath) {
            locationPathItem.level?.let {
                when (LocationPathItemsTypes.valueOf(it)) {
                    LocationPathItemsTypes.Region -> country = locationPathItem.caption.handleNullOrEmptyStringForLeague()

                    LocationPathItemsTypes.CompetitionHistory -> league =
                        locationPathItem.caption.handleNullOrEmptyStringForLeague(" - ")

                    else -> Unit
                }
            }
        }
    }
    var leagueStr = ""

    // If either caption is missing, the round and court surface are dropped too, and an empty
    // string is returned.
    if (!country.isNullOrEmpty() && !league.isNullOrEmpty()) {
        var courtSurfaceText = ""
        if (isTennisLeague) {
            courtSurfaceText =
                this.metadata?.courtSurfaceText.handleNullOrEmptyStringForLeague(", ")
        }
        leagueStr =
            "$country$league$tournamentRound$courtSurfaceText"
    }

    return leagueStr
}

fun EventMarketViewModel.getTooltipText(): List<String> {
    return this.betContextInfos ?: emptyList()
}

fun EventMarketViewModel.getHasNotificationList(): Boolean {
    return this.hasNotificationList
}

fun EventMarketViewModel.getAnalyticsURL(): String {
    val selectedLanguage = NoviAccountStorage.shared.currentLocale.language
    // The language code of the current locale and the match id are substituted into the
    // placeholder template.
    return "https://s5.sir.sportradar.com/velbetec/{selectedLanguage}/match/{sportradarMatchId}"
        .replace("{selectedLanguage}", selectedLanguage)
        .replace("{sportradarMatchId}", this.sportradarMatchId.toString())
}
