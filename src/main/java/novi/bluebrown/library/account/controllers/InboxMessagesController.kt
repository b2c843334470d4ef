/*
 * Loads the user's inbox model over the network, republishes it to observers, and refetches it
 * whenever one of four account-hub socket notifications arrives for the profile in the current
 * session. fetchData sends a fresh InboxMessageRequest and decodes the body with either kotlinx
 * serialization or Gson. Decoding failures are logged and dropped, and a decoded model is pushed
 * into response. The same call re-registers the free-bet, inbox-activation, inbox-expiration and
 * promo-code observers, and each of those calls fetchData again when its notification matches. So
 * every notification triggers a new request plus a fresh round of channel joins.
 * stopSignalRObservation undoes this by running each observer with profile id 0, which disposes
 * its stream subscription and leaves the channel.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.InboxModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.InboxMessageRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.signalr.AccountNotification
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The base class supplies doRequest, deserializer, handleException and the disposable container
 * that fetchData's request subscription is added to.
 */
class InboxMessagesController() : BaseController() {

    /**
     * Each notification kind keeps a pair of fields: the SocketSubscriber joined on the account
     * hub, and the Disposable of the stream subscription. Incoming stream items are compared
     * against the subscriber field.
     */
    private var inboxMessageActivationDisposable: Disposable? = null
    private var inboxMessageActivationSubscription: SocketSubscriber? = null

    private var freeBetDisposable: Disposable? = null
    private var freeBetSubscription: SocketSubscriber? = null

    private var inboxMessageExpirationDisposable: Disposable? = null
    private var inboxMessageExpirationSubscription: SocketSubscriber? = null

    private var promoCodeChangeDisposable: Disposable? = null
    private var promoCodeChangeSubscription: SocketSubscriber? = null

    /**
     * Reassigned on every fetchData, and the response callback reads this field rather than a
     * captured copy. If fetchData runs again before an earlier response arrives, that earlier
     * response logs and tracks using the newer request.
     */
    private lateinit var request: InboxMessageRequest
    /**
     * A PublishSubject replays nothing, so only observers subscribed before a fetch completes
     * receive its model. It only ever gets onNext, never an error, so failed fetches are silent to
     * observers.
     */
    var response: PublishSubject<InboxModel> = PublishSubject.create()


    override fun fetchData() {

        // A new request object is built for each call, including calls triggered from socket
        // notifications.
        request = InboxMessageRequest()

        super.fetchData()

        // Transport errors go to handleException and stop here; only a delivered body reaches the
        // decoding steps below.
        val subscription = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }

            val (body, networkResponse) = pair
            // Decode the body with whichever deserializer the controller is configured for
            var result: Result<InboxModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<InboxModel>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    // Gson's fromJson can return null, for example when the body is empty. That
                    // null is handled by the value == null branch below, not by the catch.
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, InboxModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // Normalises the decode result so that every problem, whether an exception, a null
            // model or a JsonParseException, ends as one generic "Deserialzed error" failure after
            // being logged both through log and Utils.logNetwork.
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Only applies if the decoded object is also a ServerUserModel. Its server IP
                    // is then stored in the shared account storage, and tracked only for
                    // authenticated users.
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            // When the request has no baseUrl, the literal "empty" is sent in its
                            // place.
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A successful decode can still produce null. Unless the class-name check
                    // matches EmptyResponse, the null is logged and turned into a failure, so
                    // nothing is emitted.
                    if (value == null) {
                        if (InboxModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as InboxModel)
                        } else {
                            log(
                                "${InboxModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + InboxModel::class.java.name + "}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // This path covers exceptions thrown by either decoder, whose message is
                    // included in the log text before being replaced by the generic failure.
                    log(
                        "${InboxModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + InboxModel::class.java.name,
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Guards the post-processing block itself. The decoders' own exceptions were
                // already captured in result above.
                log(InboxModel::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + InboxModel::class.java.name,
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Any failure ends the callback here without emitting, so response sees only
            // successfully decoded models.
            val model = result.getOrNull()
            if (model == null) return@subscribe
            this@InboxMessagesController.response.onNext(model)
        }

        // Without a session the profile id falls back to 0, which makes each observer leave its
        // channel instead of joining. These calls run right after the request is subscribed, not
        // after its response arrives.
        observeFreeBetStatus(NoviAccountStorage.shared.userSession?.profileId ?: 0)
        observeInboxMessageActivation(NoviAccountStorage.shared.userSession?.profileId ?: 0)
        observeInboxMessageExpiration(NoviAccountStorage.shared.userSession?.profileId ?: 0)
        observePromoCodeChange(NoviAccountStorage.shared.userSession?.profileId ?: 0)

        disposable.add(subscription)
    }

    /**
     * Running each observer with 0 disposes its stream subscription and leaves its channel,
     * provided that observer was joined at least once before.
     */
    override fun stopSignalRObservation() {
        super.stopSignalRObservation()
        observeFreeBetStatus(0)
        observeInboxMessageActivation(0)
        observeInboxMessageExpiration(0)
        observePromoCodeChange(0)

        freeBetDisposable?.dispose()
        inboxMessageActivationDisposable?.dispose()
        inboxMessageExpirationDisposable?.dispose()
        promoCodeChangeDisposable?.dispose()
    }

    /**
     * Every call first disposes the previous stream subscription, so repeated fetchData calls
     * never stack handlers. A non-zero id builds a new subscriber, joins it, and listens on the
     * shared SignalR stream.
     */
    private fun observeFreeBetStatus(profileId: Int){

        freeBetDisposable?.dispose()

        if(profileId != 0) {
            freeBetSubscription = SocketSubscriber(page = "Free-Bet-Update", key = profileId.toString(), value = AccountNotification.freebetChange.type, hubType = HubType.account)
            freeBetSubscription?.let {
                WebSocketManager.shared(HubType.account).joinAtChannel(it)
                // Every subscriber on the shared stream sees every item, so each handler filters
                // for its own subscriber object and ignores the rest.
                freeBetDisposable = WebSocketManager.streamSignalR.subscribe { subscriber ->
                    if (subscriber != freeBetSubscription) return@subscribe
                    // The refetch re-enters observeFreeBetStatus, which disposes this very
                    // subscription and creates a replacement with a newly built subscriber.
                    fetchData()
                }
            }

        } else {
            // Leaving is keyed only by page. The field is never cleared, so a later call with 0
            // leaves the same page again.
            freeBetSubscription?.let {
                WebSocketManager.shared(HubType.account).leaveSubscribers(it.page)
            }
        }

    }

    /**
     * Follows the same dispose, join and filter pattern as observeFreeBetStatus, for inbox message
     * activation notifications.
     */
    private fun observeInboxMessageActivation(profileId: Int){

        inboxMessageActivationDisposable?.dispose()

        if(profileId != 0) {
            // The activation, expiration and promo-code subscribers share the page "User-ACCOUNT"
            // and differ only in value. Unlike the free-bet subscriber, they also pass two extra
            // positional arguments.
            inboxMessageActivationSubscription = SocketSubscriber(
                page = "User-ACCOUNT",
                key = profileId.toString(),
                value = AccountNotification.inboxMessageActivation.type,
                hubType = HubType.account,
                0,
                0L
            )
            inboxMessageActivationSubscription?.let {
                WebSocketManager.shared(HubType.account).joinAtChannel(it)
                inboxMessageActivationDisposable = WebSocketManager.streamSignalR.subscribe { subscriber ->
                    if (subscriber != inboxMessageActivationSubscription) return@subscribe
                    fetchData()
                }
            }

        } else {
            // Because leaveSubscribers takes only the page, this call targets the "User-ACCOUNT"
            // page that the expiration and promo-code observers also use.
            inboxMessageActivationSubscription?.let {
                WebSocketManager.shared(HubType.account).leaveSubscribers(it.page)
            }
        }

    }

    /**
     * Follows the same dispose, join and filter pattern for inbox message expiration
     * notifications, on the shared "User-ACCOUNT" page.
     */
    private fun observeInboxMessageExpiration(profileId: Int){

        inboxMessageExpirationDisposable?.dispose()

        if(profileId != 0) {
            inboxMessageExpirationSubscription = SocketSubscriber(
                page = "User-ACCOUNT",
                key = profileId.toString(),
                value = AccountNotification.inboxMessageExpiration.type,
                hubType = HubType.account,
                0,
                0L
            )
            inboxMessageExpirationSubscription?.let {
                WebSocketManager.shared(HubType.account).joinAtChannel(it)
                inboxMessageExpirationDisposable = WebSocketManager.streamSignalR.subscribe { subscriber ->
                    if (subscriber != inboxMessageExpirationSubscription) return@subscribe
                    fetchData()
                }
            }

        } else {
            inboxMessageExpirationSubscription?.let {
                WebSocketManager.shared(HubType.account).leaveSubscribers(it.page)
            }
        }

    }

    /**
     * Follows the same dispose, join and filter pattern for promo-code change notifications, also
     * on the shared "User-ACCOUNT" page, refetching the inbox on each match.
     */
    private fun observePromoCodeChange(profileId: Int){

        promoCodeChangeDisposable?.dispose()

        if(profileId != 0) {
            promoCodeChangeSubscription = SocketSubscriber(
                page = "User-ACCOUNT",
                key = profileId.toString(),
                value = AccountNotification.promoCodeChange.type,
                hubType = HubType.account,
                0,
                0L
            )
            promoCodeChangeSubscription?.let {
                WebSocketManager.shared(HubType.account).joinAtChannel(it)
                promoCodeChangeDisposable = WebSocketManager.streamSignalR.subscribe { subscriber ->
                    if (subscriber != promoCodeChangeSubscription) return@subscribe
                    fetchData()
                }
            }

        } else {
            promoCodeChangeSubscription?.let {
                WebSocketManager.shared(HubType.account).leaveSubscribers(it.page)
            }
        }

    }
}
