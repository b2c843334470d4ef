/*
 * Fills an EditCouponPage step by step: each fetchData call checks what the page still needs and
 * launches a single background fetch for it. Categories come first, then the next competition,
 * then the next event. Once nothing is left, the page is emitted on response. If the page holds
 * content, its socket subscribers also join the cacheSB hub.
 */
package novi.bluebrown.library.sportsbook.controllers.coupon

import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketPages
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.pages.EditCouponPage
import novi.bluebrown.library.sportsbook.utils.CommonUtils

class CouponGamesController: BaseController() {
    var response: PublishSubject<EditCouponPage> = PublishSubject.create()
    private var signalRSubScribe: SocketSubscriber? = null



    private fun getContentGroupId(): Int? {
        return SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
    }

    fun fetchData(page: EditCouponPage, marketViewGroupId: Int){
        super.fetchData()

        val builder = StringBuilder()
        val categories = page.nextCateogiries

        // A competition or event is only considered when no categories remain.
        if (categories.isEmpty()) {
            val competition = page.nextCompetition


            // 0 means there is no competition left to fetch
            if (competition == 0) {
                val event = page.nextEvent

                // With no event left the page is complete, so it is emitted, and live updates are
                // joined only for a non-empty page.
                if (event == null) {
                    response.onNext(page)
                    if (!page.isEmpty()) {
                        WebSocketManager.shared(HubType.cacheSB).joinAtChannels(SocketPages.getSubscribers(page))
                    }
                    return
                } else {
                    // The deferred result is never awaited; fetchData returns while the helper
                    // works on the page with this controller.
                    CoroutineScope(Dispatchers.IO).async {
                       fetchEventCoupon(event, this@CouponGamesController, page, marketViewGroupId)
                    }
                }
            } else {

                CoroutineScope(Dispatchers.IO).async {
                    fetchCompetitionCoupon(competition, this@CouponGamesController, page, marketViewGroupId)
                }
            }
        }

        // Joins category ids with commas, e.g. [3, 7] becomes "3,7"; with no categories the
        // builder stays empty.
        categories.forEach {category ->
            if (CommonUtils.isEmptyOrNull(builder)) {
                builder.append(category.toString())
            } else {
                builder.append(",")
                builder.append(category.toString())
            }
        }

        // Reached only when categories exist, since the builder stays empty otherwise; all
        // remaining categories are fetched in one call.
        if (builder.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).async {
                fetchCategoryCoupon(marketViewGroupId, builder, this@CouponGamesController, page)


            }
        }
    }

    override fun stopSignalRObservation() {
        signalRSubScribe?.let { subscriber ->
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(subscriber)
        }
        super.stopSignalRObservation()
        signalRDisposable = null
        signalRSubScribe = null

    }

}
