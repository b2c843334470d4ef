package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.LocalDailyCouponItem
import norbevel.novi.sportsbook.models.coupon.DailyCouponSportDataModel
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionEventsBetViewItemModel
import novi.norbevel.library.sportsbook.internal.models.events.UpcomingEventsMarketViewModel
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * Joins the upcoming events the feed sent for one sport filter ([tag]) into the daily coupon data:
 * one entry per bet view, keyed by the bet view key, with its market captions and its events
 * flattened to coupon items. Each bet view is one league of the coupon, numbered in feed order.
 * Gives null when nothing came.
 */
internal class ConcatEvents(private val tag: String?) :
    (Array<UpcomingEventsMarketViewModel>) -> List<DailyCouponSportDataModel>? {

    override fun invoke(events: Array<UpcomingEventsMarketViewModel>): List<DailyCouponSportDataModel>? {
        var leagueId = 0
        return events
            .flatMap { it.betViews.orEmpty().filterNotNull() }
            .map { betView ->
                val marketViewId = leagueId++
                DailyCouponSportDataModel(
                    betViewKey = betView.betViewKey ?: tag,
                    marketCaptions = betView.marketCaptions,
                    events = betView.items.orEmpty().map { it.toLocalDailyCouponItem(marketViewId) }
                )
            }
            .ifEmpty { null }
    }

    private fun CompetitionEventsBetViewItemModel.toLocalDailyCouponItem(marketViewId: Int) =
        LocalDailyCouponItem(
            eventBetContextId = eventBetContextId,
            marketViewId = marketViewId,
            startTime = startDate,
            startDateTimeUnix = startDate?.toEpochSeconds(),
            sportradarMatchId = sportradarMatchId,
            liveStreamingCountries = liveStreamingCountries,
            additionalCaptions = additionalCaptions,
            metadata = metadata,
            marketTags = marketTags?.mapNotNull { it.tag },
            markets = markets
        )

    /**
     * The feed's ISO date, with or without an offset (without one it is UTC), in epoch seconds;
     * null when it does not parse.
     */
    private fun String.toEpochSeconds(): Long? =
        runCatching { OffsetDateTime.parse(this).toEpochSecond() }.getOrNull()
            ?: runCatching { Instant.parse(this).epochSecond }.getOrNull()
            ?: runCatching { LocalDateTime.parse(this).toEpochSecond(ZoneOffset.UTC) }.getOrNull()
}
