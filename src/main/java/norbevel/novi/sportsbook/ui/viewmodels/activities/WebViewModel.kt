/*
 * Turns actions coming from a WebView into values posted on LiveData streams that a screen
 * observes, and runs the opt-in check that comes before opening a promotion game. It also fetches
 * a poker launch URL and records the last URL the WebView showed. Each stream stays null until its
 * observe method is called, so values posted earlier are dropped. Every controller call follows
 * the same order: clear the old subscription in disposables, subscribe to the controller's
 * response, then start the request.
 */
package norbevel.novi.sportsbook.ui.viewmodels.activities

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.ifElse
import norbevel.novi.sportsbook.models.casino.CasinoNavigationTabs
import norbevel.novi.sportsbook.models.casino.getInternalCasinoNavigation
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.OptInStatusCode
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.casino.controllers.CasinoOffersOptInController
import novi.bluebrown.library.casino.response.OptIn
import novi.bluebrown.library.marketing.controllers.PokerOnlineController
import novi.bluebrown.library.sportsbook.ThunderBiteGameController
import novi.bluebrown.library.sportsbook.internal.models.PromotionThunderBite
import novi.norbevel.library.sportsbook.response.BannerItemType
import novi.bluebrown.library.sportsbook.response.models.BannerActionsValues
import novi.bluebrown.library.storage.NoviLanguageStorage

/**
 * The userViewModel constructor parameter is not kept or used in this class.
 */
class WebViewModel(
    app: VelbetecApplication,
    userViewModel: UserViewModel
) : BaseViewModel(app) {

    /**
     * Created only by observeInternalAuth, which receives login URLs from handleWebAction.
     */
    private var openUrlStreamAuth: MutableLiveData<String>? = null
    fun observeInternalAuth(
        owner: LifecycleOwner,
        observer: Observer<String>
    ) {
        // Each call makes a new LiveData, so only the observer from the latest call gets values
        // and the old instance is dropped.
        openUrlStreamAuth = MutableLiveData()
        openUrlStreamAuth?.observe(owner, observer)
    }

    private var openUrlStream: MutableLiveData<String>? = null
    fun observeUrlStream(
        owner: LifecycleOwner,
        observer: Observer<String>
    ) {
        openUrlStream = MutableLiveData()
        openUrlStream?.observe(owner, observer)
    }

    private var openInternalUrlStream: MutableLiveData<String>? = null
    fun observeInternalUrlStream(
        owner: LifecycleOwner,
        observer: Observer<String>
    ) {
        openInternalUrlStream = MutableLiveData()
        openInternalUrlStream?.observe(owner, observer)
    }

    private var openActions: MutableLiveData<BannerActionsValues>? = null
    fun observeActions(
        owner: LifecycleOwner,
        observer: Observer<BannerActionsValues>
    ) {
        openActions = MutableLiveData()
        openActions?.observe(owner, observer)
    }

    private var openCasinoTabs: MutableLiveData<CasinoNavigationTabs>? = null
    fun observeCasinoTabs(
        owner: LifecycleOwner,
        observer: Observer<CasinoNavigationTabs>
    ) {
        openCasinoTabs = MutableLiveData()
        openCasinoTabs?.observe(owner, observer)
    }

    /**
     * Detaches the owner from all five streams but leaves the instances in place; the next observe
     * call replaces them anyway.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        openUrlStream?.removeObservers(owner)
        openUrlStreamAuth?.removeObservers(owner)
        openActions?.removeObservers(owner)
        openCasinoTabs?.removeObservers(owner)
        openInternalUrlStream?.removeObservers(owner)
    }

    /**
     * The controllers are lazy, so each one is built only when its flow first runs.
     */
    private val thunderBiteGameController by lazy { ThunderBiteGameController() }

    private val casinoOffersOptInController by lazy { CasinoOffersOptInController() }
    private val pokerOnlineController by lazy { PokerOnlineController() }


    /**
     * Subscribes before starting the request so the response cannot arrive with no listener.
     */
    private fun fetchThunderBiteGame(
        webViewActionName: String?,
        route: String?,
        callBack: (String?) -> Unit,
        failureCallback: () -> Unit
    ) {
        val response = thunderBiteGameController.response
        // Replace any earlier subscription to this stream
        val key = response.hashCode().toString()
        // Disposing the earlier subscription under the same key stops a repeated call from running
        // stale callbacks along with the new ones.
        disposables[key]?.dispose()
        // Data with a non-null optIn goes to handleOptIn; anything else, including null, goes to
        // handleError.
        disposables[key] = response.subscribe(Consumer { data ->
            ifElse(
                { bite: PromotionThunderBite? -> bite?.optIn != null } to handleOptIn(callBack, failureCallback),
                orElse = { handleError(failureCallback) }
            ).invoke(data)
        })
        // With a null route or action, the subscription is still installed but no request is
        // started.
        if (route == null || webViewActionName == null) return
        thunderBiteGameController.initRequest(route, webViewActionName)
        thunderBiteGameController.fetchData()
    }

    private fun handleError(failureCallback: () -> Unit) {
        // Moves failureCallback onto the main thread, since the response may be delivered on
        // another thread.
        viewModelScope.launch(Dispatchers.Main) {
            failureCallback()
        }
    }

    /**
     * Once the opt in succeeds, callBacks the game url with the user
     * placeholders filled in, to open the game in a new WebView
     */
    private fun handleOptIn(
        callBack: (String?) -> Unit,
        failureCallback: () -> Unit
    ): (PromotionThunderBite?) -> Unit = { data ->
        data?.optIn?.let { optIn ->
            checkOptInStatus { optInStatusSuccess ->
                viewModelScope.launch(Dispatchers.Main) {
                    // A rejected or unknown opt-in status ends in failureCallback, not callBack.
                    if (!optInStatusSuccess) {
                        failureCallback()
                        return@launch
                    }
                    try {
                        // For example, an iframeUrl of "g?u={{username}}&p={{profileId}}" with
                        // user "ann" and profile 7 becomes "g?u=ann&p=7". With no session both
                        // become empty text, and a null iframeUrl reaches callBack as null.
                        callBack(
                            data.iframeUrl
                                ?.replace(
                                    "{{username}}",
                                    NoviAccountStorage.shared.userSession?.userName.orEmpty()
                                )
                                ?.replace(
                                    "{{profileId}}",
                                    NoviAccountStorage.shared.userSession?.profileId?.toString().orEmpty()
                                )
                        )
                    } catch (e: Exception) {
                        // Exceptions thrown by the caller's callBack are printed and swallowed
                        // here.
                        e.printStackTrace()
                    }
                }
            }.invoke(optIn)
        }
    }


    /**
     * NoBonusEngine and Accepted succeed at once, Pending asks the server through requestOptIn,
     * and any other status code fails.
     */
    private fun checkOptInStatus(successCallback: (Boolean) -> Unit): (OptIn) -> Unit = { data: OptIn ->
        when (data.optInStatus) {
            OptInStatusCode.NoBonusEngine.value,
            OptInStatusCode.Accepted.value -> successCallback(true)

            // The result of the Pending request is passed straight on, so success depends on the
            // server's reply to optInUrl.
            OptInStatusCode.Pending.value -> requestOptIn { successCallback(it) }.invoke(data.optInUrl)
            else -> successCallback(false)
        }
    }

    /**
     * If the url is null, the callBack
     * will callBack false
     *
     * request the opt in for casino
     * and callBacks true if the response is success
     * and false otherwise
     */

    private fun requestOptIn(callBack: (Boolean) -> Unit): (String?) -> Unit = requestOptIn@{ url: String? ->
        val response = casinoOffersOptInController.response
        // Replace any earlier subscription to this stream
        val key = response.hashCode().toString()
        // The subscription is keyed by the hash of the offers controller's response stream, so it
        // is kept apart from the game and poker subscriptions.
        disposables[key]?.dispose()
        disposables[key] = response.subscribe(Consumer { result ->
            callBack(result.getOrNull() != null)
        })
        // A null URL gives false at once, without a request, while the subscription just added
        // stays active.
        if (url == null) {
            callBack(false)
            return@requestOptIn
        }
        casinoOffersOptInController.initRequest(url)
        casinoOffersOptInController.fetchData()
    }

    /**
     * callBack receives (needsOtp, launchUrl): completeOtpVerification == false gives (true,
     * null), while true or null gives (false, launchUrl).
     */
    fun fetchPokerUrl(lobby: String, callBack: (Pair<Boolean,String?>) -> Unit) {
        val response = pokerOnlineController.response
        // Replace any earlier subscription to this stream
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe(Consumer { data ->
            viewModelScope.launch(Dispatchers.Main) {
                try {
                    if (data.completeOtpVerification == false) {
                        callBack(true to null)
                        return@launch
                    }
                    callBack(false to data.launchUrl)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        pokerOnlineController.initRequestWith(lobby)
        pokerOnlineController.fetchData()
    }

    /**
     * Returns a new handler, and each call to it reads the configured relative link again. Action
     * names are matched without case, and any payload that is not a JsonObject is ignored.
     */
    fun handleWebAction() = fun (action: Pair<String, JsonElement>) {
        val baseUrl = NoviAccountStorage.shared.configuration
            ?.navigationLinks
            ?.webviewsRelativeLink

        val jsonObject = action.second as? JsonObject ?: return

        when (action.first.lowercase()) {
            "external_link" -> {
                // If the "url" key is missing, the action posts nothing.
                val url = jsonObject.get("url") ?: return
                openUrlStream?.postValue(url.asString)
            }
            "internal_link" -> {
                val url = jsonObject.get("url") ?: return
                openInternalUrlStream?.postValue(webViewBaseUrl + url.asString)
            }
            "casino_relative_link" -> {
                val url = jsonObject.get("url")?.asString ?: return
                // When no configuration is loaded, format turns the null baseUrl into the text
                // "null" at the start of the URL.
                openInternalUrlStream?.postValue("%s%s".format(baseUrl, url))
            }
            "sportsbook_relative_link" -> {
                val url = jsonObject.get("url")?.asString ?: return
                openInternalUrlStream?.postValue("%s%s".format(baseUrl, url))
            }
            "redirect" -> {
                // redirect and login read the "restrictedUrl" key, not "url".
                val url = jsonObject["restrictedUrl"] ?:  return
                openUrlStream?.postValue(url.asString)
            }
            "login" -> {
                val url = jsonObject["restrictedUrl"] ?: return
                openUrlStreamAuth?.postValue(webViewBaseUrl + url.asString)
            }
            "poker" -> {
                val url = jsonObject["url"] ?: return
                openInternalUrlStream?.postValue(baseUrl + url.asString)
            }
            "casino_offers" -> {
                val url = jsonObject.get("url") ?: return
                openInternalUrlStream?.postValue(baseUrl + url.asString)
            }
            "live" -> openActions?.postValue(BannerActionsValues(BannerItemType.live.value, null))
            "prelive" -> openActions?.postValue(BannerActionsValues(BannerItemType.prelive.value, null))
            "live-casino" -> {
                // The tab is posted before the URL check, so the tab still changes when "url" is
                // missing.
                openCasinoTabs?.postValue(CasinoNavigationTabs.liveCasino)
                val url = jsonObject.get("url") ?: return
                openInternalUrlStream?.postValue(baseUrl + url.asString)
            }
            "casino" -> {
                openCasinoTabs?.postValue(CasinoNavigationTabs.casino)
                val url = jsonObject.get("url") ?: return
                openInternalUrlStream?.postValue(baseUrl + url.asString)
            }
            else -> {
                // Any other action is passed on under its original name, not lowercased, together
                // with its "url" value if there is one.
                val url = jsonObject.get("url")?.asString
                openActions?.postValue(BannerActionsValues(action.first, url))
            }
        }

    }

    var preserveHistory = true

    fun handleAction(
        action: String?,
        route: String?,
        callBack: (String?) -> Unit,
        failureCallBack: () -> Unit
    ) {
        // handleAction passes its arguments straight to fetchThunderBiteGame.
        fetchThunderBiteGame(action, route, { callBack(it) }, { failureCallBack() })
    }

    /**
     * Only updateLatestUrl can change this value.
     */
    var latestUrl: String? = null
        private set

    fun updateLatestUrl(url: String?, selectedItemId: Int?) {
        latestUrl = url
        // Only an exact match with webViewBaseUrl is rewritten, and only for the three listed
        // destinations. A null url or any other id keeps the value as given.
        if (url.equals(webViewBaseUrl)) {
            when {
                selectedItemId == R.id.casinoDest -> {
                    latestUrl = getInternalCasinoNavigation(CasinoNavigationTabs.casino)
                }
                selectedItemId == R.id.liveCasinoDest -> {
                    latestUrl = getInternalCasinoNavigation(CasinoNavigationTabs.liveCasino)
                }
                selectedItemId == R.id.noviladiesDest -> {
                    latestUrl = getInternalCasinoNavigation(CasinoNavigationTabs.noviLadies)
                }
            }
        }
    }

    fun provideUrl(isAuth: Boolean): String = buildString {
        append("https://league-${
            "IE".lowercase()
        }.example/")
        if (isAuth) append("?username=${
            NoviAccountStorage.shared.userSession?.userName
        }&userid=${
            NoviAccountStorage.shared.userSession?.profileId
        }&culture=${
            NoviLanguageStorage.shared.language
        }")
    }

    /**
     * Used as the prefix for internal_link and login URLs and as the value updateLatestUrl
     * compares against.
     */
    val webViewBaseUrl = "https://native-casino.betting.example/"
}
