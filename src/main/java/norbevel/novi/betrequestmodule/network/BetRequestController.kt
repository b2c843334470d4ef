package norbevel.novi.betrequestmodule.network

import io.reactivex.subjects.PublishSubject

import novi.bluebrown.library.BaseController

/**
 * Posts a BetRequestRequest. response emits once the server accepted the request; failures go to
 * the library's error stream. initRequest must run before fetchData.
 */
class BetRequestController : BaseController() {

    private lateinit var request: BetRequestRequest

    val response: PublishSubject<Unit> = PublishSubject.create()

    fun initRequest(eventId: Int?, eventName: String?, request: String) {
        this.request = BetRequestRequest(eventId, eventName, request)
    }

    override fun fetchData() {
        super.fetchData()
        val single = doRequest(request).subscribe { _, error ->
            if (error != null) {
                handleException(error)
            } else {
                response.onNext(Unit)
            }
        }
        disposable.add(single)
    }
}
