/*
 * Loads pending withdrawals into a cached response and asks for a withdrawal to be cancelled by
 * id. Each request subscribes to its controller's response subject through the base view model's
 * disposables map, keyed by the subject's hash. It then starts the fetch.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.WithdrawalDataFactory
import com.google.gson.JsonObject
import io.reactivex.subjects.Subject
import novi.bluebrown.library.account.controllers.CancelWithdrawController
import novi.bluebrown.library.account.controllers.PendingWithdrawsController
import novi.norbevel.library.account.models.PendingWithdrawsResponse
import novi.norbevel.library.account.models.UserCancelWithdrawsPostModel

class WithdrawalViewModel(app: VelbetecApplication, private val dataFactory: WithdrawalDataFactory) : BaseViewModel(app) {

    /**
     * Holds the latest pending-withdrawals response and is set just before postData is called.
     */
    private var localData: PendingWithdrawsResponse? = null

    fun getPendingWithdrawals() {
        // Each call builds a new controller, unlike cancelWithdrawal, which reuses one instance.
        val controller = PendingWithdrawsController()
        val response: Subject<PendingWithdrawsResponse> = controller.response
        val action: (PendingWithdrawsResponse) -> Unit = {
            localData = it
            postData()
        }
        // one subscription per response subject, replacing any earlier one
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { action(it) }
        controller.fetchData()
    }


    /**
     * Created on the first cancel and then reused, so repeated cancels share one subject and
     * replace its subscription.
     */
    private val cancelWithdrawController by lazy { CancelWithdrawController() }

    fun cancelWithdrawal(id: Int, callBack: (List<UserCancelWithdrawsPostModel>) -> Unit) {
        val response: Subject<JsonObject> = cancelWithdrawController.response
        val action = CancelWithdrawalResponseHandler()
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { action(it) }
        // The withdrawal id is set on the request before fetchData sends it.
        cancelWithdrawController.initRequest(id)
        cancelWithdrawController.fetchData()
    }

}
