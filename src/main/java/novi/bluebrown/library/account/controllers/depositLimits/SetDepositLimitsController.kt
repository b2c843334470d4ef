/*
 * Sends a request to set deposit limits and emits the parsed account limits on response. The
 * request carries no data.
 */
package novi.bluebrown.library.account.controllers.depositLimits

import io.reactivex.subjects.PublishSubject
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.request.SetDepositLimitsRequest
import novi.bluebrown.library.account.responses.UserAccountLimitsResponseModel

class SetDepositLimitsController: BaseController() {

    private lateinit var request: SetDepositLimitsRequest

    var response: PublishSubject<UserAccountLimitsResponseModel> = PublishSubject.create()

    /**
     * Call initRequest first, because reading the lateinit request before it is set throws.
     */
    override fun fetchData() {
        super.fetchData()
        disposable.add(doRequest(request).subscribe(
            { t1, t2 ->
                if (t2 != null) {
                    // On an error, response gets no value.
                    handleException(t2)
                    return@subscribe
                }
                val deserialize =
                    deserializer.deserialize<UserAccountLimitsResponseModel>(t1, request)
                // A parse failure gives null, so nothing is emitted and subscribers see no error.
                val response = if (deserialize.isSuccess) deserialize.getOrNull() else null
                response?.let {
                    this.response.onNext(it)
                }
            }
        ))
    }

    fun initRequest() {
        request = SetDepositLimitsRequest()
    }
}
