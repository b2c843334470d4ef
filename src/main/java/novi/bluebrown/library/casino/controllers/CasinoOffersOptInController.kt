package novi.bluebrown.library.casino.controllers

import io.reactivex.subjects.PublishSubject
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.casino.request.CasinoOffersOptInRequest
import novi.bluebrown.library.casino.response.OptIn

/**
 * Requests an offer opt-in and emits each outcome as a Result (the new opt-in state on success),
 * so failures reach subscribers without ending the stream.
 */
class CasinoOffersOptInController : BaseController() {

    /**
     * Set by initRequest; fetchData before it throws UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoOffersOptInRequest

    var response: PublishSubject<Result<OptIn>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        disposable.add(doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                response.onNext(Result.failure(error))
                return@subscribe
            }
            response.onNext(deserializer.deserialize<OptIn>(pair, request))
        })
    }

    fun initRequest(url: String) {
        request = CasinoOffersOptInRequest(url)
    }
}
