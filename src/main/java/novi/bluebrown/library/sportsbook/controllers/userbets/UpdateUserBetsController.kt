/*
 * Refreshes the user's open bets and throttles repeat fetches. Within 1.5 seconds of the previous
 * real fetch, it replays the cached response instead of sending a new request. The cache is filled
 * by a subscription to the inherited response stream, which initRequest sets up.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets

import com.velbetec.novilogger.managers.PrintLogger

import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicLong

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel
import novi.bluebrown.library.sportsbook.request.userBets.UpdateUserBetsRequest

class UpdateUserBetsController : UserBetsBaseController(UserBetsUpdateConformer) {
    /**
     * Filled only after initRequest has started observeResponse; until then, every fetch goes to
     * the server.
     */
    private var lastReponse: Result<Pair<OpenBetsModel, String>>? = null
    private var disposableRepsonse: Disposable? = null
    private var request: UpdateUserBetsRequest = UpdateUserBetsRequest()
    private val delay = 1_500L
    /**
     * Starts at construction time plus 1500 ms, so the first window is already active before any
     * fetch.
     */
    private var updateForChangesDelayTime: AtomicLong = AtomicLong(System.currentTimeMillis() + delay)

    override fun getRequest(): NoviRequest {
        return request
    }

    fun initRequest(from: String? = null) {
        request = UpdateUserBetsRequest(from)
        observeResponse()
    }

    override fun fetchData() {
        // Within the delay window, replay the cached response instead of requesting again
        if (updateForChangesDelayTime.get() > System.currentTimeMillis() && lastReponse != null) {
            PrintLogger.simpleLog("UserBetsBaseController", "updateForChangesDelayTime")
            // The caching subscription is removed while the cached value is re-emitted and then
            // restored, so the replay does not pass back through it.
            disposableRepsonse?.dispose()
            response.onNext(lastReponse!!)
            observeResponse()
            return
        }
        // Only a real fetch moves the deadline forward; replays leave it unchanged.
        updateForChangesDelayTime.set(System.currentTimeMillis() + delay)
        super.fetchData()
    }

    private fun observeResponse() {
        disposableRepsonse = response.subscribe {
            lastReponse = it
        }
    }
}
