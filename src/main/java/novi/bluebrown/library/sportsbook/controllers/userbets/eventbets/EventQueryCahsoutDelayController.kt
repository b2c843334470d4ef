/*
 * Delays a re-fetch of the cashout-delay query by the given number of seconds. Unlike the
 * acknowledge controller, its request needs no id and is built once when the controller is
 * created, so fetches can start without any setup.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets.eventbets

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.controllers.userbets.EventBetsUpdateConformer
import novi.bluebrown.library.sportsbook.controllers.userbets.UserBetsBaseController
import novi.bluebrown.library.sportsbook.request.userBets.EventQueryCahsoutDelayRequest

class EventQueryCahsoutDelayController :
  UserBetsBaseController(EventBetsUpdateConformer) {

  private val request = EventQueryCahsoutDelayRequest()
  private var delayDisposable: Disposable? = null

  fun fetchDataWithDelay(delay: Long) {
    // A new call cancels any pending timer, so only the latest one triggers fetchData.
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
