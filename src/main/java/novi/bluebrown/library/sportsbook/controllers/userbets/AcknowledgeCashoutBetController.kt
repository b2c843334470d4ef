/*
 * Sends an AcknowledgeCashoutBetRequest built from an open-bets id, either through the inherited
 * fetchData or after a delay in seconds; destroy also cancels a delayed fetch that has not fired.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.request.userBets.AcknowledgeCashoutBetRequest

class AcknowledgeCashoutBetController : UserBetsBaseController(conformer = UserBetsUpdateConformer) {
    private lateinit var request: AcknowledgeCashoutBetRequest

    private var delayDisposable: Disposable? = null

    fun initRequest(openBetsId: Int) {
        request = AcknowledgeCashoutBetRequest(openBetsId = openBetsId)
    }

    fun fetchDataWithDelay(delay: Long) {
        // A pending timer makes this call return at once. A null or disposed handle lets a new
        // timer start, and the timer disposes its own handle after firing so a later delay can
        // begin.
        if (delayDisposable?.isDisposed == false) return
        delayDisposable = Observable.timer(delay, TimeUnit.SECONDS).subscribe {
            fetchData()
            delayDisposable?.dispose()
        }
    }

    override fun getRequest(): NoviRequest {
        return request
    }

    override fun destroy() {
        super.destroy()
        delayDisposable?.dispose()
    }

}
