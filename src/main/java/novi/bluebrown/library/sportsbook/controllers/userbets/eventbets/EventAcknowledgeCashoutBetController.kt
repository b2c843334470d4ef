/*
 * Delays a re-fetch of the acknowledge-cashout request for one open bet, waiting the given number
 * of seconds before calling the base controller's fetch. initRequest must run before any fetch or
 * getRequest, because the request field is lateinit. destroy also cancels a pending timer.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets.eventbets

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.controllers.userbets.EventBetsUpdateConformer
import novi.bluebrown.library.sportsbook.controllers.userbets.UserBetsBaseController
import novi.bluebrown.library.sportsbook.request.userBets.EventAcknowledgeCashoutBetRequest

class EventAcknowledgeCashoutBetController :
  UserBetsBaseController(EventBetsUpdateConformer) {

  private lateinit var request: EventAcknowledgeCashoutBetRequest
  private var delayDisposable: Disposable? = null

  fun initRequest(openBetsId: Int) {
    request = EventAcknowledgeCashoutBetRequest(openBetsId)
  }

  fun fetchDataWithDelay(delay : Long) {
    // Cancelling the earlier timer first means only the most recent delay fires, so repeated calls
    // never stack fetches.
    delayDisposable?.dispose()
    delayDisposable = Observable.timer(delay, TimeUnit.SECONDS).subscribe {
      fetchData()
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
