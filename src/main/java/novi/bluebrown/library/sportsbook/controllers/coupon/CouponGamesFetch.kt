package novi.bluebrown.library.sportsbook.controllers.coupon

import com.github.kittinunf.fuel.core.Body
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.reactivex.Notification
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.SportsUtils
import novi.bluebrown.library.sportsbook.pages.EditCouponPage
import novi.bluebrown.library.sportsbook.request.CompetitionRequest
import novi.bluebrown.library.sportsbook.request.CouponGamesRequest
import novi.bluebrown.library.streamErrors
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import novi.norbevel.library.sportsbook.request.EventRequest

/*
 * The three loading steps of CouponGamesController. Each one loads its part of the page, stores
 * it, and calls controller.fetchData again, which starts the next step or, when nothing is left,
 * emits the page. A failed step stores nothing for its ids, reports the error on streamErrors and
 * goes on, so the page is always completed.
 */

private fun contentGroupId(): Int =
    SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId ?: 0

/**
 * Runs request on the controller and hands the body, as text, to onBody; null on a failure.
 */
private fun CouponGamesController.load(request: NoviRequest, method: String, onBody: (String?) -> Unit) {
    disposable.add(doRequest(request).subscribe { pair, error ->
        if (error != null) {
            streamErrors.onNext(Notification.createOnNext(SportsUtils.transformException(method, error)))
            onBody(null)
            return@subscribe
        }
        val body: Body = pair.first
        onBody(String(body.toByteArray(), Charsets.UTF_8))
    })
}

private fun parseJson(text: String?): JsonElement? =
    try {
        text?.let { JsonParser.parseString(it) }
    } catch (e: Exception) {
        null
    }

/**
 * Loads the market views of the categories (ids joined by ","): competitions become
 * CompetitionMarketViewModel, competition events and events CouponMarketViewModel; other entries
 * are skipped.
 */
internal fun fetchCategoryCoupon(
    marketViewGroupId: Int,
    categoryIds: StringBuilder,
    controller: CouponGamesController,
    page: EditCouponPage
) {
    val categories = page.nextCateogiries
    val request = CouponGamesRequest(contentGroupId(), marketViewGroupId, categoryIds.toString())
    controller.load(request, "fetchCategoryCoupon") { text ->
        val gson = Gson()
        val data = mutableListOf<Any>()
        (parseJson(text) as? JsonArray)?.forEach { element ->
            val item = element.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEach
            when (item.get("marketViewType")?.takeIf { it.isJsonPrimitive }?.asString) {
                "COMPETITION" -> data.add(
                    gson.fromJson(item, CompetitionMarketViewModel::class.java).apply { calcCompositeId() }
                )
                "COMPETITION_EVENTS", "EVENT" -> data.add(
                    gson.fromJson(item, CouponMarketViewModel::class.java).apply { calcCompositeId() }
                )
            }
        }
        page.addCategories(categories, data)
        controller.fetchData(page, marketViewGroupId)
    }
}

/**
 * Loads the market view of one competition.
 */
internal fun fetchCompetitionCoupon(
    competition: Int,
    controller: CouponGamesController,
    page: EditCouponPage,
    marketViewGroupId: Int
) {
    controller.load(CompetitionRequest(contentGroupId(), competition), "fetchCompetitionCoupon") { text ->
        val model = parseJson(text)?.takeIf { it.isJsonObject }?.let {
            Gson().fromJson(it, CompetitionMarketViewModel::class.java).apply { calcCompositeId() }
        }
        page.addCompetition(competition, model)
        controller.fetchData(page, marketViewGroupId)
    }
}

/**
 * Loads the market view of one event, kept as a coupon row.
 */
internal fun fetchEventCoupon(
    event: Int,
    controller: CouponGamesController,
    page: EditCouponPage,
    marketViewGroupId: Int
) {
    controller.load(EventRequest(contentGroupId(), event), "fetchEventCoupon") { text ->
        val model = parseJson(text)?.takeIf { it.isJsonObject }?.let {
            Gson().fromJson(it, CouponMarketViewModel::class.java).apply { calcCompositeId() }
        }
        page.addEvent(event, model)
        controller.fetchData(page, marketViewGroupId)
    }
}
