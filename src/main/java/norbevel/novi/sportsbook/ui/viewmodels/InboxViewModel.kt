/*
 * Backs the inbox screen by turning each response from the inbox controller into view data, using
 * the data factory, and posting it as a loaded view state. fetchData only triggers the controller,
 * so results arrive through the subscription set up at construction. Expanding a message toggles
 * it in the factory and fires a per-message controller whose response triggers a fresh inbox
 * fetch.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.InboxMessageDataFactory
import novi.bluebrown.library.account.controllers.InboxMessagesController
import novi.bluebrown.library.account.controllers.ReadMessageController

class InboxViewModel(app: VelbetecApplication,
                     private val dataFactory: InboxMessageDataFactory) : BaseViewModel(app) {

    private val kycKey = "kyc"
    private val preliveKey = "sports"
    private val depositLimits = "settings"

    private val inboxMessagesController = InboxMessagesController()

    init {
        val response = inboxMessagesController.response
        // One subscription per stream: drop the previous one before subscribing again
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { postData(dataFactory.handle(it!!)) }
    }

    override fun postData(data: Any) {
        viewState = ViewState.Loaded(data)
    }

    override fun fetchData() {
        inboxMessagesController
                .fetchData()
    }

    fun handleExpandAtMessage(id: Long?) {
        id?.let {
            dataFactory.toogleExpand(it)
            ReadMessageController(it).apply {
                val key = response.hashCode().toString()
                disposables[key]?.dispose()
                disposables[key] = response.subscribe {
                    // Qualified so it calls the view model's fetchData, which reloads the inbox,
                    // and not the controller's fetchData that apply would otherwise resolve to.
                    this@InboxViewModel.fetchData()
                }
                // Unqualified, this is the ReadMessageController's own fetchData, and it runs only
                // after its response handler is in place.
                fetchData()
            }
        }
    }

    /**
     * Checks run in order on the lower-cased link, so a link containing both "kyc" and "sports"
     * maps to KYC, and a null link matches nothing and gives UNKNOWN.
     */
    fun getInternalType(link: String?): InboxInternalType =
            when {
                link?.lowercase()?.contains(kycKey) == true -> InboxInternalType.KYC
                link?.lowercase()?.contains(preliveKey) == true -> InboxInternalType.PRELIVE
                link?.lowercase()?.contains(depositLimits) == true -> InboxInternalType.DEPOSITLIMITS
                else -> InboxInternalType.UNKNOWN
            }
}
