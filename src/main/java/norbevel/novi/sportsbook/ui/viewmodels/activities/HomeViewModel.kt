/*
 * Keeps the state behind a home screen: it loads banners and turns shared-bet and password-reset
 * deep links into LiveData events that screens observe. Deep-link handling is handed out as
 * lambdas that callers invoke with a link. These lambdas store a bet id or reset token in private
 * fields, which later calls such as handleShareBetId and token read back. Subscriptions to
 * controller responses live in the inherited disposables map, keyed by the response's hash, and
 * each new subscription disposes the old one under the same key. betSlipViewModel must be assigned
 * before any shared-bet or rebet path runs.
 */
package norbevel.novi.sportsbook.ui.viewmodels.activities

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import norbevel.novi.resetpasswordmodule.activities.models.ErrorCodes
import norbevel.novi.shared_module.SpecialLeagues
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.fragments.PromptTriggerSource
import norbevel.novi.sportsbook.models.BannerItemModel
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import norbevel.novi.sportsbook.utils.delegates.CompositeHandlerConformer
import norbevel.novi.sportsbook.utils.delegates.RebetStateConformer
import norbevel.novi.utils.tryMapUntilFirstSuccess
import novi.bluebrown.library.utils.TimerManager
import com.velbetec.novilogger.managers.PrintLogger
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import novi.bluebrown.library.account.controllers.userAccount.PeekPasswordResetTokenController
import novi.bluebrown.library.account.models.RebetModel
import novi.bluebrown.library.account.models.useraccount.RequestPasswordResetGenericResponse
import novi.bluebrown.library.sportsbook.controllers.BannersController
import novi.bluebrown.library.sportsbook.controllers.betslip.BetslipGetSharedController

class HomeViewModel(
    application: VelbetecApplication,
    private val shareBetSlipStateComputation: ShareBetSlipStateComputationImplConformer
): BaseViewModel(application) {

    /**
     * This is lateinit, so postShareBetSlip's lambda, handleShareBetId and the rebet calls throw
     * if they run before it is set. rebetStateConformer reads it once, on first use, so a later
     * reassignment does not reach the conformer.
     */
    lateinit var betSlipViewModel: BetSlipActionsViewModel

    var lastSelectedTabPosition: Int = 0

    /**
     * Set by handleResetToken just before the peek request starts, and exposed read-only through
     * token.
     */
    private var resetToken: String? = null

    /**
     * Holds the id cut from the last shared-bet link. handleShareBetId reads it later, after the
     * user picks an action, so it must outlive the lambda call.
     */
    private var shareBetSlipResponse: String? = null

    private val getShareBetController: BetslipGetSharedController by lazy {
        BetslipGetSharedController()
    }

    private val bannersController: BannersController by lazy {
        BannersController()
    }

    private val compositeIdConformer by lazy {
        CompositeHandlerConformer()}

    /**
     * Lazy, so betSlipViewModel is only read the first time a rebet call runs.
     */
    private val rebetStateConformer by lazy {
            RebetStateConformer(
                viewModelScope,
                betSlipViewModel,
                this,
            )
    }

    private val peekPasswordResetTokenController by lazy {
        PeekPasswordResetTokenController() }

    var banners: MutableLiveData<List<BannerItemModel>> = MutableLiveData()
    private var bannersScreenData: MutableLiveData<BannersScreen> = MutableLiveData()
    private var showUserAction: MutableLiveData<Pair<ShareBetSlipUserState, PromptTriggerSource>> =
        MutableLiveData()
    private var deepLinkMutableScreen: MutableLiveData<DeepLinkScreen> = MutableLiveData()
    private var specialViewMutable: MutableLiveData<Pair<Boolean,SpecialLeagues?>> = MutableLiveData()

    fun fetchBanners(bannersScreen: BannersScreen){
        bannersController.let {
            val response = it.response
            val handler = fetchBannersHandler(bannersScreen, this)
            // one subscription per response subject, replacing any previous one
            val key = response.hashCode().toString()
            // Disposing before overwriting keeps an older subscription from staying alive and
            // calling the handler a second time.
            disposables[key]?.dispose()
            disposables[key] = response.subscribe { banner -> handler(banner) }
            // The subscription is made before fetchData, so the handler is in place when the
            // request starts.
            it.fetchData()
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<ViewState>) {
        // start the timer whenever its observed
        TimerManager.start()

        super.observe(owner, observer)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)

        // stop the timer whenever the observation is stopped
        TimerManager.stop()

        // Only these two streams are released here; banner streams need stopBannerObservation, and
        // deepLinkMutableScreen observers are left attached.
        specialViewMutable.removeObservers(owner)
        showUserAction.removeObservers(owner)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops any shared-bet id still waiting for a user choice.
        shareBetSlipResponse = null
    }

    fun stopBannerObservation(owner: LifecycleOwner) {
        banners.removeObservers(owner)
        bannersScreenData.removeObservers(owner)
    }

    fun postBannersScreen(item: BannersScreen) {
        bannersScreenData.postValue(item)
    }

    fun postSpecialView(isSpecialView: Boolean?, specialViewSysName: SpecialLeagues?) {
        // A null flag becomes false, so postSpecialView(null, x) posts (false, x).
        specialViewMutable.postValue(Pair(isSpecialView ?: false, specialViewSysName))
    }

    fun observeBanners(
        viewLifecycleOwner: LifecycleOwner,
        observer: Observer<List<BannerItemModel>>,
    ) {
        banners.observe(viewLifecycleOwner, observer)
    }

    fun observeSpecialView(
        viewLifecycleOwner: LifecycleOwner,
        observer: Observer<Pair<Boolean,SpecialLeagues?>>
    ){
        // A fresh LiveData is made first because LiveData replays its latest value to a new
        // observer. The new screen therefore does not get a stale special-view state, and anything
        // posted before this call is lost.
        specialViewMutable = MutableLiveData()

        specialViewMutable.observe(viewLifecycleOwner, observer)
    }

    fun observeBannersNavigation(
        viewLifecycleOwner: LifecycleOwner,
        observer: Observer<BannersScreen>,
    ){
        // Replaced for the same reason as in observeSpecialView: a new observer should not receive
        // an old navigation target.
        bannersScreenData  = MutableLiveData()
        bannersScreenData.observe(viewLifecycleOwner, observer)
    }

    fun observeDeepLinkScreens(
        viewLifecycleOwner: LifecycleOwner,
        observer: Observer<DeepLinkScreen>,
    ){
        // A fresh instance means a newly attached screen does not replay an earlier REQUEST_TOKEN
        // or RESET_PASSWORD.
        deepLinkMutableScreen = MutableLiveData()
        deepLinkMutableScreen.observe(viewLifecycleOwner, observer)
    }

    fun observeShareBetslip(
        viewLifecycleOwner: LifecycleOwner,
        observer: Observer<Pair<ShareBetSlipUserState, PromptTriggerSource>>,
    ) {
        // A fresh instance keeps an earlier share-bet prompt from reappearing when the screen
        // re-observes.
        showUserAction = MutableLiveData()
        showUserAction.observe(viewLifecycleOwner, observer)
    }

    fun postShareBetSlip(): (String?) -> Unit =
        { deepLink: String? ->
            try {
                // For a link ending in "sports/shared-bet/abc" the id is "abc". If that path is
                // missing, substringAfter returns the whole link, and a null link does nothing.
                deepLink?.substringAfter("sports/shared-bet/")?.let { id ->
                    shareBetSlipResponse = id
                    val betSlipCount = betSlipViewModel.getIfBetSlipHasSelections()
                    // The count is compared with zero, so count 0 gives false and count 3 gives
                    // true.
                    val hasMultipleSlips = betSlipCount > 0
                    val userAction = shareBetSlipStateComputation.handleShareBetId(
                        hasMultipleSlips, betSlipViewModel.getAllEventsIsBBMode(), null, betSlipCount, false)
                    // The three WITHOUT_ALERT states load the shared slip at once with no prompt,
                    // and return@let leaves only the let block. Every other state prompts the
                    // user. When getAllEventsIsBBMode() is non-empty, REPLACE is posted instead of
                    // the computed state.
                    when (userAction) {
                        ShareBetSlipUserState.ADD_ALL_WITHOUT_ALERT,
                        ShareBetSlipUserState.ADD_ALL_DISABLE_BB_WITHOUT_ALERT,
                        ShareBetSlipUserState.ADD_ALL_ENABLE_BB_WITHOUT_ALERT -> {
                            betSlipViewModel.getSharedBetSlip(shareBetSlipResponse)
                            return@let
                        }
                        else -> {
                            if(betSlipViewModel.getAllEventsIsBBMode().isEmpty()) {
                                postShowUserAction().invoke(Pair(userAction, PromptTriggerSource.SHAREBET))
                            } else{
                                postShowUserAction().invoke(
                                    Pair(ShareBetSlipUserState.REPLACE, PromptTriggerSource.SHAREBET))
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                // The exception is printed and swallowed, so a bad link or a missing
                // betSlipViewModel does not propagate to the caller.
                exception.printStackTrace()
            }
        }

    fun postShowUserAction(): (Pair<ShareBetSlipUserState, PromptTriggerSource>) -> Unit = {
        showUserAction.postValue(Pair(it.first, it.second))
    }

    /**
     * Serialises handleShareBetId coroutines on the IO dispatcher so one choice's clear-and-load
     * does not interleave with another's.
     */
    private val lock = ReentrantLock()

    /**
     * This loads the id stored by postShareBetSlip, so that lambda must have run first. ADD states
     * clear subscribers and then load; REPLACE states clear the slip and load in its callback,
     * after clearing finishes. Any other state is only logged.
     */
    fun handleShareBetId(state: ShareBetSlipUserState, betSlipId: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                lock.lock()
                when (state) {
                    ShareBetSlipUserState.ADD,
                    ShareBetSlipUserState.ADD_ALL_DISABLE_BB,
                    ShareBetSlipUserState.ADD_ALL_ENABLE_BB_WITHOUT_ALERT,
                    ShareBetSlipUserState.ADD_ALL_DISABLE_BB_WITHOUT_ALERT -> {
                        betSlipViewModel.clearSubscribers(betSlipId)
                        betSlipViewModel.getSharedBetSlip(shareBetSlipResponse)
                    }
                    ShareBetSlipUserState.REPLACE,
                    ShareBetSlipUserState.REPLACE_BB,
                    ShareBetSlipUserState.REPLACE_ALL_FOR_SAME_BB,
                    ShareBetSlipUserState.REPLACE_AND_ENABLE_BB ->
                        betSlipViewModel.clearBetSlipWithCallback(betSlipId) {
                            betSlipViewModel.getSharedBetSlip(shareBetSlipResponse)
                        }
                    else -> PrintLogger.simpleLog("handleShareBetId", state.toString())
                }
            } finally {
                // Unlocking in finally releases the lock even when a bet-slip call throws.
                lock.unlock()
            }
        }
    }

    val token: String?
        get() = this.resetToken

    internal fun handleTokenPeekError(): (RequestPasswordResetGenericResponse) -> Unit {
        return { data ->
            if (data.errors?.fields?.firstOrNull()?.message != null) {

            } else {
                this.handleExceptions(data)
            }
        }
    }

    private fun handleExceptions(data: RequestPasswordResetGenericResponse) {
        try {
            // The first of the mapped result is compared with TOKEN_COULD_NOT_BE_REDEEMED; every
            // path, including an exception during mapping, posts REQUEST_TOKEN.
            val errorCode = data.errors?.fields?.asSequence()
                ?.tryMapUntilFirstSuccess(mapedDataMapper())?.first
            if (errorCode == ErrorCodes.TOKEN_COULD_NOT_BE_REDEEMED) {
                this.deepLinkMutableScreen.postValue(DeepLinkScreen.REQUEST_TOKEN)
            } else {
                this.deepLinkMutableScreen.postValue(DeepLinkScreen.REQUEST_TOKEN)
            }
        } catch (exception: Exception) {
            this.deepLinkMutableScreen.postValue(DeepLinkScreen.REQUEST_TOKEN)
        }
    }

    internal fun handleTokenPeekSuccess(): (RequestPasswordResetGenericResponse) -> Unit {
        // RESET_PASSWORD is posted whatever the response contains.
        return { this@HomeViewModel.deepLinkMutableScreen.postValue(DeepLinkScreen.RESET_PASSWORD) }
    }

    fun postRebetBetSlip(): (RebetModel?) -> Unit {
        // The lambda is built without touching rebetStateConformer; the conformer is created only
        // when the lambda is first invoked.
        return { model -> rebetStateConformer.postRebetBetSlip().invoke(model) }
    }

    fun handleRebetModel(state: ShareBetSlipUserState) {
        rebetStateConformer.handleRebetModel(state)
    }

    fun handleResetToken(): (String?) -> Unit = { deepLink ->
        deepLink?.split("/reset-password")?.getOrNull(1)?.split("t=")?.getOrNull(1)
            ?.let { token ->
                val response = peekPasswordResetTokenController.response
                val onSuccess = resetTokenSuccessHandler(this)
                val onError = resetTokenErrorHandler()
                // one subscription per response subject, replacing any previous one
                val key = response.hashCode().toString()
                disposables[key]?.dispose()
                disposables[key] = response.subscribe(
                    { result -> onSuccess(result) },
                    { error -> onError(error) }
                )

                // Stored before fetchData, so token already returns the value being checked while
                // the request runs.
                resetToken = token

                // initRequest comes before fetchData so the fetch carries this token.
                this@HomeViewModel.peekPasswordResetTokenController.initRequest(token)
                this@HomeViewModel.peekPasswordResetTokenController.fetchData()
            }
    }
}
