/*
 * Serializable holder for coupon statistics; each field defaults to null, so decoding still
 * succeeds when any of the four is absent.
 */
package novi.norbevel.library.sportsbook.response

import kotlinx.serialization.Serializable

@Serializable
data class CouponStatisticsResponse(val competitionHistoryBetContextId: Int? = null,
                               val popularMarketSysnames: List<String>? = null,
                               val topPerformers: List<TopPerformer>? = null,
                               val stages: List<Stage>? = null)
