package novi.bluebrown.library.sportsbook.controllers.userbets

import io.reactivex.disposables.Disposable
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SocketTimer
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel
import novi.bluebrown.library.sportsbook.request.userBets.UpdateUserBetsRequest

/**
 * Shared state of the open-bets controllers of one BetsUpdateConformer: the cache-hub
 * subscription that announces changes of the player's open bets, the listeners that get the
 * reloaded bets, the latest bets and the ids cashed out in this session.
 *
 * The subscription is joined on the cache hub under the conformer's page, with the player's
 * profile id as key and OPEN_BETS_CHANGE as type. When the hub announces a change, the open bets
 * are read again (UpdateUserBetsRequest) and every listener gets them, tagged with the
 * notification type.
 */
class UserBetsBaseControllerRequest private constructor(private val conformer: BetsUpdateConformer) {

    companion object {
        const val OPEN_BETS_CHANGE = "OpenBetsChange"

        private val instances = mutableMapOf<BetsUpdateConformer, UserBetsBaseControllerRequest>()

        fun shared(conformer: BetsUpdateConformer): UserBetsBaseControllerRequest = synchronized(instances) {
            instances.getOrPut(conformer) { UserBetsBaseControllerRequest(conformer) }
        }

        /**
         * The instance of the conformer, or null when none was made yet.
         */
        fun trySafeGet(conformer: BetsUpdateConformer): UserBetsBaseControllerRequest? = synchronized(instances) {
            instances[conformer]
        }
    }

    private val listeners = mutableMapOf<String, (OpenBetsModel, String) -> Unit>()
    private val cashedOutIds = mutableMapOf<String, OpenBetItem>()
    private var subscriber: SocketSubscriber? = null
    private var streamDisposable: Disposable? = null
    private var reloadController: ReloadController? = null

    var latestBets: OpenBetsModel? = null
        private set

    /**
     * Registers callBack under owner (one callback per owner, a new one replaces the old) and
     * joins the change subscription while the player has open bets. Without a session or open
     * bets nothing is joined.
     */
    @Synchronized
    fun signalRSubscribe(data: OpenBetsModel, owner: String, callBack: (OpenBetsModel, String) -> Unit) {
        listeners[owner] = callBack
        val profileId = NoviAccountStorage.shared.userSession?.profileId ?: return
        if (data.openBets?.items.isNullOrEmpty()) return
        if (subscriber == null) {
            val socket = SocketSubscriber(
                conformer.page,
                profileId.toString(),
                OPEN_BETS_CHANGE,
                HubType.cache,
                profileId,
                SocketTimer.OPEN_BETS
            )
            subscriber = socket
            WebSocketManager.shared(HubType.cache).joinAtChannel(socket)
        }
        if (streamDisposable == null || streamDisposable?.isDisposed == true) {
            streamDisposable = WebSocketManager.streamSignalR
                .filter { it == subscriber }
                .subscribe { reload(owner, it.value) }
        }
    }

    /**
     * Keeps the latest bets. A cashed-out id stays remembered only while the bet is still listed
     * as open, i.e. until the server has settled the cash-out.
     */
    @Synchronized
    fun handleBetsResponse(data: OpenBetsModel, type: String) {
        latestBets = data
        val openIds = data.openBets?.items?.map { it.id.toString() }?.toSet() ?: emptySet()
        cashedOutIds.keys.retainAll(openIds)
    }

    @Synchronized
    fun appendCashedOutId(betItemID: String, openBetItem: OpenBetItem) {
        cashedOutIds[betItemID] = openBetItem
    }

    @Synchronized
    fun resetCashedOutIds() {
        cashedOutIds.clear()
    }

    /**
     * Leaves the change subscription and drops the listeners.
     */
    @Synchronized
    fun stopObservation() {
        subscriber?.let { WebSocketManager.shared(HubType.cache).leaveSubscriber(it) }
        subscriber = null
        streamDisposable?.dispose()
        streamDisposable = null
        reloadController?.destroy()
        reloadController = null
        listeners.clear()
    }

    private fun reload(from: String, type: String) {
        val controller = synchronized(this) {
            reloadController ?: ReloadController { bets ->
                handleBetsResponse(bets, type)
                synchronized(this) { listeners.values.toList() }.forEach { it(bets, type) }
            }.also { reloadController = it }
        }
        controller.load(from)
    }

    /**
     * Reads the open bets again and hands them to onBets; failures are reported through the
     * controller's error stream.
     */
    private class ReloadController(private val onBets: (OpenBetsModel) -> Unit) : BaseController() {

        fun load(from: String) {
            super.fetchData()
            val request = UpdateUserBetsRequest(from)
            disposable.add(doRequest(request).subscribe { pair, error ->
                if (error != null) {
                    handleException(error)
                    return@subscribe
                }
                deserializer.deserialize<OpenBetsModel>(pair, request).getOrNull()?.let(onBets)
            })
        }
    }
}
