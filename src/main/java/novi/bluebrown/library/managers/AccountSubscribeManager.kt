/*
 * Keeps one filtered subscription to the shared account-hub stream and forwards to
 * accountStateSubject only the notifications whose channel this manager joined. Each observe call
 * builds a USER_ACCOUNT subscriber, keyed by profile id or session id, records it in a set and
 * joins its channel on the account hub. The first join opens the stream subscription. Later joins
 * reuse it while it is still active. The reality-check subscriber is tracked apart so that a new
 * profile replaces the old one, and dispose leaves every channel and ends the subscription until
 * the next join opens it again.
 */
package novi.bluebrown.library.managers

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.CopyOnWriteArraySet

import novi.bluebrown.library.signalr.AccountNotification
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketPages
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.norbevel.library.account.models.ServerUserModel

/**
 * Joins the account hub for the user's notifications (KYC, free bets, limits, funds, logout,
 * reality check...) and republishes each one that arrives on accountStateSubject: value is the
 * notification type (an AccountNotification type) and allData its payload.
 */
class AccountSubscribeManager {

    /**
     * A PublishSubject does not replay, so an observer gets only the notifications that arrive
     * after it subscribes.
     */
    val accountStateSubject: PublishSubject<SocketSubscriber> = PublishSubject.create()

    /**
     * The stream's filter reads this set on the stream's thread while join and leave write to it.
     * An equal subscriber joined twice is stored once, so one leave removes it for both joins.
     */
    private val subscribers = CopyOnWriteArraySet<SocketSubscriber>()
    /**
     * Also present in subscribers. Keeping it here lets observeRealityCheck leave the previous
     * channel.
     */
    private var realityCheckSubscriber: SocketSubscriber? = null
    /**
     * Null before the first join and after dispose.
     */
    private var streamDisposable: Disposable? = null

    fun observeFreeBetStatus(user: ServerUserModel) = observe(user, AccountNotification.freebetChange)

    fun observeKycUpdate(user: ServerUserModel) = observe(user, AccountNotification.kycStatus)

    fun observeKycCategory(user: ServerUserModel) = observe(user, AccountNotification.kycCategory)

    fun observeInboxMessageActivation(user: ServerUserModel) =
        observe(user, AccountNotification.inboxMessageActivation)

    fun observeInboxMessageExpiration(user: ServerUserModel) =
        observe(user, AccountNotification.inboxMessageExpiration)

    fun observePromoCodeChange(user: ServerUserModel) = observe(user, AccountNotification.promoCodeChange)

    fun observeDepositLimit(user: ServerUserModel) = observe(user, AccountNotification.depositLimitsReached)

    fun observeTimeLimit(user: ServerUserModel) = observe(user, AccountNotification.timeLimitsReached)

    fun observeLossLimit(user: ServerUserModel) = observe(user, AccountNotification.lossLimitsReached)

    fun observeSessionTimeReached(user: ServerUserModel) =
        observe(user, AccountNotification.sessionLimitReached)

    fun observeFundsUpdated(user: ServerUserModel) = observe(user, AccountNotification.fundsChanged)

    /**
     * Logouts addressed to the user.
     */
    fun observeLogout(user: ServerUserModel) = observe(user, AccountNotification.playerLogout)

    /**
     * Logouts addressed to the user's session (for example a login elsewhere). Nothing is joined
     * without a session id.
     */
    fun observeSystemLogout(user: ServerUserModel) {
        // A null or empty session id returns before anything is joined, so the stream is not
        // opened either.
        val sessionId = user.sessionId?.takeIf { it.isNotEmpty() } ?: return
        // Same notification type as observeLogout, keyed by session id instead of profile id. Both
        // kinds reach accountStateSubject with the playerLogout type as value.
        join(subscriber(sessionId, AccountNotification.playerLogout))
    }

    fun observeRealityCheck(profileId: Int) {
        // Leaving first keeps at most one reality-check channel. Calling with 12 and then 34
        // leaves key "12" before key "34" is joined.
        removeRealityCheckSubscription()
        realityCheckSubscriber = subscriber(profileId.toString(), AccountNotification.realityCheck)
            .also { join(it) }
    }

    fun removeRealityCheckSubscription() {
        realityCheckSubscriber?.let { leave(it) }
        realityCheckSubscriber = null
    }

    /**
     * Leaves every channel this manager joined and stops republishing.
     */
    fun dispose() {
        // The reality-check subscriber is in this set too, so it is left here as well.
        subscribers.forEach { WebSocketManager.shared(HubType.account).leaveSubscriber(it) }
        subscribers.clear()
        // Only the reference is dropped, because the channel was already left above.
        realityCheckSubscriber = null
        // After this the disposable is null, so the next join subscribes to the stream again.
        streamDisposable?.dispose()
        streamDisposable = null
    }

    private fun observe(user: ServerUserModel, notification: AccountNotification) {
        // Profile id 42 gives the key "42".
        join(subscriber(user.profileId.toString(), notification))
    }

    private fun subscriber(key: String, notification: AccountNotification) = SocketSubscriber(
        page = SocketPages.USER_ACCOUNT,
        key = key,
        value = notification.type,
        hubType = HubType.account
    )

    private fun join(subscriber: SocketSubscriber) {
        // The stream subscription is in place before the subscriber is added and its channel
        // joined.
        observeStream()
        subscribers.add(subscriber)
        WebSocketManager.shared(HubType.account).joinAtChannel(subscriber)
    }

    private fun leave(subscriber: SocketSubscriber) {
        // Once removed, the filter drops this channel's messages even if the hub still sends them.
        subscribers.remove(subscriber)
        WebSocketManager.shared(HubType.account).leaveSubscriber(subscriber)
    }

    /**
     * Synchronized so that joins from several threads open only one subscription.
     */
    @Synchronized
    private fun observeStream() {
        // The subscription is reused only while it exists and is not disposed.
        if (streamDisposable?.isDisposed == false) return
        // contains relies on SocketSubscriber equality, so items for channels never joined are
        // dropped. With the empty error handler, a stream error ends the subscription silently,
        // and RxJava then reports it as disposed, so the next join resubscribes.
        streamDisposable = WebSocketManager.streamSignalR
            .filter { received -> subscribers.contains(received) }
            .subscribe({ accountStateSubject.onNext(it) }, { })
    }
}
