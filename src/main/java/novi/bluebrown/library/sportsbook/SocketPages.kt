/*
 * Holds the names of socket pages and builds socket subscriptions for the create-coupon page from
 * several kinds of market view data. Each builder keeps only entries that have both a market view
 * key and a market view type. Every subscriber it makes targets `PAGE_CREATE_COUPON` on the
 * `cacheSB` hub with a 4000 ms delay. Skipped entries leave no placeholder, so a result can be
 * shorter than its input or empty.
 */
package novi.bluebrown.library.sportsbook

import com.google.gson.JsonArray
import com.google.gson.JsonElement

import novi.bluebrown.library.signalr.HubType
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import novi.bluebrown.library.sportsbook.pages.EditCouponPage
import novi.bluebrown.library.sportsbook.utils.CommonUtils

object SocketPages {

    const val PAGE_LIVE = "Live-Page"
    const val PAGE_PRE_LIVE = "Pre-Live-Page"
    const val PAGE_BETSLIP: String = "Bet-Slip"
    const val PAGE_EVENT = "Event-Page"
    const val PAGE_HORSE_EVENT = "Event-Horse-Page"
    /**
     * This has the same value as `PAGE_USER_BETS`, so the two constants compare equal.
     */
    const val PAGE_USER_EVENT_BETS = "User-Open-Bets"
    const val PAGE_CREATE_COUPON = "Create_Coupon-Page"
    const val PAGE_USER_BETS: String = "User-Open-Bets"
    const val FREE_BET_UPDATE_EVENT = "Free-Bet-Update"
    const val USER_ACCOUNT = "User-ACCOUNT"

    /**
     * Only `CouponMarketViewModel` items in `page.listOfData` are used, and their order is kept.
     * Items of any other type are ignored.
     */
    fun getSubscribers(page: EditCouponPage): List<SocketSubscriber> {
        val list = ArrayList<SocketSubscriber>()
        page.listOfData.forEach {
            if (it is CouponMarketViewModel) {
                val marketViewKey = it.marketViewKey
                val marketViewType = it.marketViewType

                // The `!!` below relies on this check rejecting null as well as empty values.
                if (!CommonUtils.isEmptyOrNull(marketViewKey) && !CommonUtils.isEmptyOrNull(marketViewType)) {
                    list.add(
                        SocketSubscriber(
                            PAGE_CREATE_COUPON,
                            marketViewKey!!,
                            marketViewType!!,
                            HubType.cacheSB,
                            delayTime = 4000L
                        )
                    )
                }
            }
        }
        return list
    }

    /**
     * The input must be a JSON array, or the cast throws ClassCastException. Each element must be
     * an object, or Gson's `asJsonObject` throws.
     */
    fun getSubscribersCoupon(response: JsonElement): List<SocketSubscriber> {
        val list = ArrayList<SocketSubscriber>()
        (response as JsonArray).forEach { el ->
            var mveKey = el?.asJsonObject?.get("marketViewKey")
            var mveType = el?.asJsonObject?.get("marketViewType")
            // `get` returns null for an absent member, so the null checks skip elements that lack
            // either field before their values are read as strings.
            if (mveKey != null && mveType != null && !CommonUtils.isEmptyOrNull(mveKey) && !CommonUtils.isEmptyOrNull(
                    mveType
                )
            ) {
                val marketViewKey = mveKey.asString
                val marketViewType = mveType.asString

                list.add(
                    SocketSubscriber(
                        PAGE_CREATE_COUPON,
                        marketViewKey,
                        marketViewType,
                        HubType.cacheSB,
                        delayTime = 4000L
                    )
                )
            }
        }
        return list
    }

    /**
     * The filter drops null entries and entries with a null or empty key or type, which makes the
     * `!!` in `map` hold. For example, `[null, {key "a", type ""}, {key "a", type "b"}]` yields
     * one subscriber.
     */
    fun getSubscriberCompetition(competitions: Array<CompetitionMarketViewModel?>): MutableList<SocketSubscriber> {
        return competitions
            .filter { competition ->
                !competition?.marketViewKey.isNullOrEmpty() && !competition?.marketViewType.isNullOrEmpty()
            }.map {
                SocketSubscriber(
                    PAGE_CREATE_COUPON,
                    it!!.marketViewKey!!,
                    it.marketViewType!!,
                    HubType.cacheSB,
                    delayTime = 4000L
                )
            }.toMutableList()
    }

    /**
     * This is the single-model form of the JSON overload. It returns a list with one subscriber,
     * or an empty list when the key or type is missing or empty.
     */
    fun getSubscribersCoupon(response: CouponMarketViewModel): List<SocketSubscriber> {
        val list = ArrayList<SocketSubscriber>()
            var mveKey = response.marketViewKey
            var mveType = response.marketViewType
            if (mveKey != null && mveType != null && !CommonUtils.isEmptyOrNull(mveKey) && !CommonUtils.isEmptyOrNull(
                    mveType
                )
            ) {
                val marketViewKey = mveKey!!
                val marketViewType = mveType!!

                list.add(
                    SocketSubscriber(
                        PAGE_CREATE_COUPON,
                        marketViewKey,
                        marketViewType,
                        HubType.cacheSB,
                        delayTime = 4000L
                    )
                )
            }
        return list
    }
}
