/*
 * Schedules a single delayed fetch of the cashout-delay query on top of the shared user-bets
 * controller behaviour, keeping at most one pending timer and cancelling it on destroy.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.request.userBets.QueryCahsoutDelayRequest

class QueryCahsoutDelayController : UserBetsBaseController(UserBetsUpdateConformer) {
    private var delayDisposable: Disposable? = null

    fun fetchDataWithDelay(delay: Long) {
        // While a timer is pending, repeat calls are ignored; the timer disposes itself after
        // firing so a later call can schedule again.
        if (delayDisposable?.isDisposed == false) return
        delayDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe {
            fetchData()
            delayDisposable?.dispose()
        }
    }

    override fun getRequest(): NoviRequest {
        return QueryCahsoutDelayRequest()
    }

    override fun destroy() {
        super.destroy()
        // Disposing after the base cleanup still stops a timer that has not fired, so no fetch
        // runs on a destroyed controller.
        delayDisposable?.dispose()
    }
}
