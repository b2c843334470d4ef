/*
 * Sends a request to cancel one account limit and pushes the parsed limits to anyone subscribed to
 * response. initRequest must run before fetchData, because fetchData reads the lateinit request
 * and throws if it was never set.
 */
package novi.bluebrown.library.account.controllers.depositLimits

import io.reactivex.subjects.PublishSubject
import kotlin.Pair
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.models.limits.LimitTypes
import novi.bluebrown.library.account.request.limits.AccountLimitCancelRequest
import novi.bluebrown.library.account.responses.UserAccountLimitsResponseModel

class RequestLimitsCancelController: BaseController() {

    private lateinit var request: AccountLimitCancelRequest

    var response: PublishSubject<UserAccountLimitsResponseModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        disposable.add(doRequest(request).subscribe { t1, t2 ->
            if (t2 != null) {
                handleException(t2)
                return@subscribe
            }
            val deserialize = deserializer.deserialize<UserAccountLimitsResponseModel>(t1, request)
            // A result that fails to deserialize becomes null, so response emits only on success.
            val response = if (deserialize.isSuccess) deserialize.getOrNull() else null
            response?.let {
                this.response.onNext(it)
            }
        })
    }

    fun initRequest(data: Pair<Int, LimitTypes>) {
        request = AccountLimitCancelRequest(
            data
        )
    }
}
