/*
 * Keeps the app's account state in one view model: sessions, login, automatic login, logout,
 * funds, registration, account limits and server account notifications. Session and login
 * controllers report through Rx subjects; subscribeForData keeps one subscription per subject, and
 * results are stored in NoviAccountStorage and LocalStorage, then pushed to screens through
 * LiveData streams. fetchSession, handleUserSessionResponse and updateUserModel share a flow: save
 * the user, fetch the application headers, then fetch the sportsbook and account configs, and call
 * back once those configs have answered. observeAccountState turns pushed account notifications
 * into funds refreshes, limit pop-ups, KYC updates and forced logouts. A ten-minute countdown,
 * restarted on login and on each session cookie, fetches a fresh session access token when it runs
 * out.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.UserDataFactory
import norbevel.novi.sportsbook.managers.AffiliatesManager
import norbevel.novi.sportsbook.managers.ErrorTracker
import novi.norbevel.library.sportsbook.utils.LogTypes
import norbevel.novi.sportsbook.managers.WebActionsManager
import norbevel.novi.sportsbook.models.UpdateBetsType
import norbevel.novi.sportsbook.models.UserModelUpdateData
import norbevel.novi.sportsbook.models.enums.UserState
import norbevel.novi.sportsbook.models.limits.AvailabilityLimitsNotificationModel
import norbevel.novi.sportsbook.models.limits.LimitNotification24SessionModel
import norbevel.novi.sportsbook.models.limits.LimitNotificationModel
import norbevel.novi.sportsbook.models.limits.LossLimitNotificationModel
import norbevel.novi.sportsbook.models.limits.TimeLimitNotificationModel
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.utils.greekLocale
import norbevel.novi.sportsbook.utils.betradio.BetRadioServiceDelegate
import norbevel.novi.sportsbook.wearables.harmony.HuaweiWearManager
import norbevel.novi.sportsbook.wearables.harmony.models.HuaweiMessageModel
import norbevel.novi.sportsbook.wearables.harmony.models.HuaweiMessageModelDataTypes
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.internal.LinkedTreeMap
import com.optimove.android.Optimove
import io.reactivex.Notification
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.ExceptionsCode
import novi.norbevel.library.JobManager.FairJobScheduler
import novi.bluebrown.library.NeedAutoLogin
import novi.bluebrown.library.getStreamErrors
import novi.norbevel.library.RequestHeaders
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.AccountConfigController
import novi.bluebrown.library.account.controllers.ApplicationHeadersController
import novi.bluebrown.library.account.controllers.AutoLoginController
import novi.bluebrown.library.account.controllers.CmsWarningController
import novi.bluebrown.library.account.controllers.FreeBetController
import novi.bluebrown.library.account.controllers.InboxIndicatorController
import novi.bluebrown.library.account.controllers.IovationPaymentInfoController
import novi.bluebrown.library.account.controllers.LifeTimeAccountController
import novi.bluebrown.library.account.controllers.LogWarningsController
import novi.bluebrown.library.account.controllers.LoginController
import novi.bluebrown.library.account.controllers.LogoutController
import novi.bluebrown.library.account.controllers.OddType
import novi.bluebrown.library.account.controllers.RegisterController
import novi.bluebrown.library.account.controllers.SessionAccessTokenConfigController
import novi.bluebrown.library.account.controllers.SessionController
import novi.bluebrown.library.account.controllers.SystemLogoutController
import novi.bluebrown.library.account.controllers.UpdateFundsController
import novi.bluebrown.library.account.controllers.UpdateUserLimitsController
import novi.bluebrown.library.account.controllers.depositLimits.KycCategoryController
import novi.bluebrown.library.account.models.CmsWarningModel
import novi.bluebrown.library.account.models.isDisabled
import novi.bluebrown.library.account.models.isDisabledForCasino
import novi.norbevel.library.account.models.GenericUserModel
import novi.bluebrown.library.account.models.LocationInfos
import novi.bluebrown.library.account.models.LogWarningsModel
import novi.bluebrown.library.account.models.RegisterFieldsModel
import novi.bluebrown.library.account.models.ServerUrl
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.ServerWalletDetails
import novi.bluebrown.library.account.models.UserLoginModel
import novi.bluebrown.library.account.models.GuestUserModel
import novi.bluebrown.library.account.models.UserModel
import novi.bluebrown.library.account.response.SessionAccessTokenResponse
import novi.bluebrown.library.managers.AccountSubscribeManager
import novi.bluebrown.library.managers.BetSlipManagerHandler
import novi.bluebrown.library.models.HandledException
import novi.bluebrown.library.models.Response
import novi.bluebrown.library.signalr.AccountNotification
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.SignalRConnectionStorage
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.NoviException
import novi.norbevel.library.sportsbook.controllers.SportBookConfigController
import novi.bluebrown.library.sportsbook.utils.DispatchGroup
import novi.bluebrown.library.utils.CryptoManager
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Lifecycle-aware view model that owns every account request and the LiveData streams screens
 * observe for user, funds, limits and notifications; most state is read from and written to
 * NoviAccountStorage.shared rather than kept in fields here.
 */
class UserViewModel(application: VelbetecApplication, private val dataFactory: UserDataFactory) :
    BaseViewModel(application), LifecycleObserver, IUserCookieSingleton, KoinComponent {
    //* Managers
    private val cryptoManager = CryptoManager()
    /**
     * Receives a message built from each successful login in handleUserLogin.
     */
    private val huaweiWearManager: HuaweiWearManager by inject()
    /**
     * Provides the affiliate ID and type that register adds to the registration properties.
     */
    private val affilietsManager: AffiliatesManager =
        AffiliatesManager.shared(getApplication<Application>())
    /**
     * Injected with this view model as its Koin parameter.
     */
    private val userCookieSingleton: UserCookieSingleton by inject { parametersOf(this) }
    /**
     * Its player is stopped, and its notification cleared, on every logout path.
     */
    private val betRadioServiceDelegate: BetRadioServiceDelegate by inject()

    //* RxJava variables
    private var accountStateDisposable: Disposable? = null
    /**
     * Each of these disposables holds the latest subscription to one controller or subject; the
     * old one is disposed before a new subscription is stored, so repeated calls never stack
     * listeners.
     */
    private var freeBetAutoUpdateDisposable: Disposable? = null
    private var inboxIndicatorDisposable: Disposable? = null
    private var userBetsFundsDisposable: Disposable? = null
    private var userAccessTokenDisposable: Disposable? = null

    //* Controllers
    private var applicationHeaderController: ApplicationHeadersController? = null
    /**
     * Replaced with a new instance on every fetchSession, so the subscription made there always
     * targets the current request's response subject.
     */
    internal var sessionController: SessionController = SessionController()
    private val kycCategoryController: KycCategoryController by lazy { KycCategoryController() }
    private val updateFundsController: UpdateFundsController by lazy { UpdateFundsController() }
    private val freeBetController: FreeBetController by lazy { FreeBetController() }
    private val registerController: RegisterController by lazy { RegisterController() }
    private val inboxIndicatorController: InboxIndicatorController by lazy { InboxIndicatorController() }
    /**
     * Kept as a single instance because both fetchSession and updateUserModel wait on its response
     * subject through dispatch groups.
     */
    internal val sportsBookConfigController: SportBookConfigController by lazy { SportBookConfigController() }
    /**
     * Created eagerly and shared; its response gates the callbacks in fetchSession and
     * updateUserModel.
     */
    internal val accountConfigController: AccountConfigController = AccountConfigController()
    private val iovationPaymentInfoController: IovationPaymentInfoController by lazy { IovationPaymentInfoController() }
    private val updateUserLimitsController: UpdateUserLimitsController by lazy { UpdateUserLimitsController() }
    internal val cmsWarningController: CmsWarningController by lazy { CmsWarningController() }

    //* Managers
    private val accountSubscribeManager: AccountSubscribeManager by lazy { AccountSubscribeManager() }

    //* LiveData
    internal var countDownTimer: WeakReference<CountDownTimer>? = null


    /**
     * Emits true each time updateUserFunds changes the balance locally.
     */
    private var fundsChangedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val streamRegisteredUser = MutableLiveData<Response<GenericUserModel>>()
    /**
     * Nullable and set from outside through setShowKYCVerification; until it is set, KYC status
     * notifications are dropped.
     */
    private var showKYCVerification: MutableLiveData<Boolean>? = null
    private val streamRegisterStructure: MutableLiveData<Response<RegisterFieldsModel>> =
        MutableLiveData()
    /**
     * Holds the lifetime profit or loss amount; it is reset to null once the user has seen it or
     * logs out silently.
     */
    private val profitLossAmount = MutableLiveData<Double>()
    private val fundVisibility = MutableLiveData<Boolean>()
    /**
     * Shows whether the user has inbox messages, fed by the inbox indicator controller or set
     * directly.
     */
    private val showInboxIndicatorMutable = MutableLiveData<Boolean>()

    //* Other Vars
    private var dispatchGroupConfig: DispatchGroup = DispatchGroup()

    // session refresh interval (10 minutes)
    internal val SESSION_REFRESH_TIME_MILIS = 1_000 * 60 * 10L

    /**
     * Carries the user plus the bets update type; posting null here means there is no signed-in
     * user.
     */
    internal val streamCurrentUser = MutableLiveData<Response<UserModelUpdateData>>()

    /**
     * Carries the bare user model; logOutActions posts an error with the message "logout" here
     * rather than null.
     */
    internal val singleStreamCurrentUser = SingleLiveEvent<Response<GenericUserModel>>()
    /**
     * Returns the inverse of the stored flag: a stored value of true means funds are hidden, so
     * this returns false.
     */
    fun isFundsVisible(): Boolean {
        return !LocalStorage.preferences.fundsVisibility
    }

    fun getShowKYCVerification(): MutableLiveData<Boolean>? {
        return showKYCVerification
    }

    fun setShowKYCVerification(showKYCVerification: MutableLiveData<Boolean>?) {
        this.showKYCVerification = showKYCVerification
    }

    /**
     * Replaced each time observeProductMenuList is called; fetchProductMenu posts to whichever
     * instance is current.
     */
    private var productMenuList = MutableLiveData<ArrayList<Any>>()

    /**
     * These limit streams are recreated by their observe methods, so a value posted before a
     * screen subscribes is not replayed to it.
     */
    private var depositLimitNotification = MutableLiveData<LimitNotificationModel>()
    private var lossLimitNotification = MutableLiveData<LossLimitNotificationModel>()
    private var turnOverLimitNotification = MutableLiveData<TimeLimitNotificationModel>()
    private var availabilityNotification = MutableLiveData<AvailabilityLimitsNotificationModel>()
    private var timeLimitNotification = MutableLiveData<TimeLimitNotificationModel>()
    private var sessionTimeReachedNotification = MutableLiveData<LimitNotification24SessionModel>()
    /**
     * Recreated both when observed and right after each post.
     */
    private var forcePlayerLogoutMutable = MutableLiveData<Boolean>()
    private var cmsMessageNotification = SingleLiveEvent<CmsWarningModel>()

    /**
     * These getters read NoviAccountStorage each time and fall back to false or an empty value
     * when there is no session.
     */
    val hasPromoCode: Boolean
        get() = NoviAccountStorage.shared.userSession?.hasPromoCode == true

    val isAuthenticateUser: Boolean
        get() = NoviAccountStorage.shared.userSession?.isAuthenticated == true

    val showInboxIndicator: Boolean?
        get() = NoviAccountStorage.shared.userSession?.showInboxIndicator

    val hasPendingWithdrawals: Boolean
        get() = NoviAccountStorage.shared.userSession?.pendingWithdraws ?: false

    /**
     * An empty URL is wrapped when the configuration or its account pages are missing.
     */
    val depositUrl: ServerUrl
        get() = ServerUrl(NoviAccountStorage.shared.configuration?.accountPages?.deposit ?: "")

    val withdrawalUrl: ServerUrl
        get() = ServerUrl(NoviAccountStorage.shared.configuration?.accountPages?.withdraw ?: "")

    /**
     * Built from the last known device location; null when no location has been recorded, and then
     * passed as-is to the login controllers.
     */
    private val locationInfos: LocationInfos?
        get() {
            val location = NoviAccountStorage.shared.lastUserLocation
            location?.let { return LocationInfos(it.latitude, location.longitude) }
            return null
        }

    /**
     * True when NoviAccountStorage reports that a verification option is needed.
     */
    fun isNotKycVerified(): Boolean {
        return NoviAccountStorage.shared.needVerificationOption()
    }

    /**
     * Cancels the refresh timer, detaches every stream this owner observes and disposes the
     * account subscriptions, so notifications stop reaching a stopped screen.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        countDownTimer?.get()?.cancel()
        streamCurrentUser.removeObservers(owner)
        singleStreamCurrentUser.removeObservers(owner)
        fundsChangedLiveData.removeObservers(owner)
        streamRegisteredUser.removeObservers(owner)
        streamRegisterStructure.removeObservers(owner)
        profitLossAmount.removeObservers(owner)
        showKYCVerification?.removeObservers(owner)
        showInboxIndicatorMutable.removeObservers(owner)
        cmsMessageNotification.removeObservers(owner)
        freeBetAutoUpdateDisposable?.dispose()
        accountSubscribeManager.dispose()
        accountStateDisposable?.dispose()
        super.stopObservation(owner)
    }

    /**
     * Every session cookie received restarts the ten-minute access token countdown.
     */
    override fun onGetUserSessionCookie() {
        resetCountDownTimer()
    }

    /**
     * An empty state counts as not pending; any non-empty value other than the OK state counts as
     * pending.
     */
    fun userStatusPending(): Boolean {
        return userState.isNotEmpty() && userState != UserState.OK.userState
    }

    /**
     * Empty string when no state is stored, for example after logOutActions sets it to null.
     */
    val userState: String
        get() = NoviAccountStorage.shared.userState ?: ""

    val shouldShowBetRadioButton: Boolean
        get() = NoviAccountStorage.shared.userSession?.showBetRadioButton == true

    val userShowLimits: Boolean
        get() = NoviAccountStorage.shared.showLimits

    val user: GenericUserModel?
        get() = NoviAccountStorage.shared.userSession

    /**
     * The session is null after logout, so this yields the text "null".
     */
    val userNameForAccount: String
        get() = NoviAccountStorage.shared.userSession?.userName.toString()

    /**
     * Uses a new controller on each call; the result is posted to profitLossAmount, where
     * observeProfitLoss picks it up.
     */
    fun getProfitLoss() {
        val controller = LifeTimeAccountController()
        subscribeForData(controller.response, {
            profitLossAmount.postValue(it.amount)
        })
        controller.fetchData()
    }

    /**
     * Registers a new account from the given form properties; the caller's map is changed in place
     * when affiliate data exists.
     */
    fun register(properties: MutableMap<String, Any>) {
        val controller = registerController
        // On error the failure goes to streamRegisteredUser; on success a new session is fetched
        // with configs updated, and the user is pushed to the user streams.
        subscribeForData(controller.response, { (_, error) ->
            error?.let {
                streamRegisteredUser.postValue(Response.createOnError(HandledException(it)))
            } ?: kotlin.run {
                fetchSession(updateConfigs = true) {
                    updateUserModel(it) {}
                }
            }
        })
        val affiliateID = affilietsManager.getAffiliateID()
        val affiliateType = affilietsManager.getAffiliateType()

        // Both affiliate values must be present; if either is null or empty neither is added.
        if (!affiliateID.isNullOrEmpty() && !affiliateType.isNullOrEmpty()) {
            properties["affiliateID"] = affiliateID
            properties["affiliateType"] = affiliateType
        }
        controller.initRequest(properties)
        controller.fetchData()
    }

    /**
     * Starts a new session request and calls back with the user, or with null when the response
     * carries no model.
     */
    fun fetchSession(
        lang: String? = null,
        updateConfigs: Boolean? = false,
        callBack: (GenericUserModel?) -> Unit
    ) {
        // A new controller and dispatch group are made per call, so responses and notify blocks
        // from an earlier call do not mix with this one.
        sessionController = SessionController()
        dispatchGroup = DispatchGroup()
        // Both config response subjects are handed to dispatchGroupDisposable for this call's
        // group; the notify blocks here and in handleUserSessionResponse are registered on the
        // same group.
        dispatchGroupDisposable(sportsBookConfigController.response) {}
        dispatchGroupDisposable(accountConfigController.response) {}
        subscribeForData(sessionController.response, {
            handleUserSessionResponse(it, updateConfigs, callBack)
        })
        // Reads the session locker flag and clears it at once, so a value of true is used by this
        // one session request only.
        sessionController.initRequest(lang ?: "", ConnectionStorage.isNextSessionLocker.run { get().also { set(false) } })
        sessionController.fetchData()
        // Registered on the same group as the notify in handleUserSessionResponse, so the caller
        // can be called back more than once for a single fetch.
        dispatchGroup?.notify {
            callBack(null)
        }
    }

    /**
     * Turns a session result into a user: starts the account notification subscriptions, saves the
     * user, then fetches headers and configs; a failed result calls back with null straight away.
     */
    private fun handleUserSessionResponse(
        response: Result<ServerUserModel>, updateConfigs: Boolean?, callBack: (GenericUserModel?) -> Unit
    ) {
        response.let {
            val model = it.getOrNull()
            model?.let {
                observeAccountState(model)
                observeCmsWarningState(model)
                // A guest session while a stored refresh token exists triggers an automatic
                // re-login with that token.
                if (model.isAuthenticated != true && LocalStorage.user.getRefreshToken() != null) {
                    forceLoginUser(callBack)
                }
                // The locale is captured now so the language handler later gets the value current
                // at response time.
                val locale = NoviAccountStorage.shared.currentLocale.language
                ConnectionStorage.cookiesEventsHandler.isUserLoggedInSuccess = true
                // Authenticated sessions become UserModel and all others GuestUserModel; later
                // checks such as updateUserFunds and canGoToGiftGala depend on this type.
                val user = if (model.isAuthenticated) UserModel(model) else GuestUserModel(model)
                saveUserDetails(user)
                dispatchGroup?.notify {
                    callBack(user)
                    if (updateConfigs == true) {
                        handleAppLocalLanguageConfiguration().invoke(
                            locale
                        )
                    }
                }
                // Config fetches start only after the application headers have been refreshed, so
                // the config requests are sent with the new headers.
                getApplicationHeaders {
                    sportsBookConfigController.fetchData()
                    accountConfigController.initRequest("")
                    accountConfigController.fetchData()
                }
            } ?: run {
                callBack(null)
            }
        }
    }

    /**
     * Reloads the signed-in user from a new session and pushes it to the user streams.
     */
    fun fetchUser() {
        fetchSession { user -> updateUserModel(user) {} }
    }

    /**
     * Delivers the new access token, or null on error; the callback runs through
     * viewModelScope.launch, so it executes on the main dispatcher.
     */
    fun fetchSessionAccessToken(callBack: (SessionAccessTokenResponse?) -> Unit) {
        val controller = SessionAccessTokenConfigController()
        // A previous token request's subscription is dropped, so only the latest request's result
        // reaches a callback.
        userAccessTokenDisposable?.dispose()
        userAccessTokenDisposable = controller.response
            .subscribe({
                viewModelScope.launch {
                    callBack(it)
                }
            }, {
                viewModelScope.launch {
                    callBack(null)
                }
            })
        controller.initRequest("")
        controller.fetchData()
    }

    /**
     * Each call replaces the stored controller, and the callback runs once its response arrives
     * through subscribeForData.
     */
    fun getApplicationHeaders(callBack: () -> Unit) {
        val controller = ApplicationHeadersController()
        applicationHeaderController = controller
        subscribeForData(controller.response, {
            callBack()
        })
        applicationHeaderController?.fetchData()
    }

    /**
     * Signs in with credentials, device ID, device info and location; the outcome is handled in
     * handleUserLogin with errors streamed.
     */
    fun loginUser(
        userName: String, passWord: String, isRemberMe: Boolean, enableFingerPrint: Boolean
    ) {
        val controller = LoginController(
            userName,
            passWord,
            NoviAccountStorage.shared.deviceId ?: "",
            NoviAccountStorage.shared.deviceInfos,
            locationInfos
        )
        subscribeForData(controller.response, {
            // A successful response restarts the access token countdown.
            resetCountDownTimer()
            //When user logsIn set that the  bets were not yet fetched
            NoviAccountStorage.shared.hasFetchedOnceUserBets = false
            // The current base URL cookies are sent as the Cookie header of the cacheSBCore hub;
            // if there are none, an empty header is added.
            SignalRConnectionStorage.shared.add(HubType.cacheSBCore,
                RequestHeaders.Cookie.value, ConnectionStorage.getDefaultBaseUrlCookies() ?: "")
            // Both cache hubs reconnect so they pick up the new session.
            WebSocketManager.shared(HubType.cache).restartConnection()
            WebSocketManager.shared(HubType.cacheSBCore).restartConnection()
            handleUserLogin(it, isRemberMe, enableFingerPrint, streamError = true) {}
        })
        controller.fetchData()
    }

    /**
     * Sends the given warnings to the server; the response is subscribed to but not used.
     */
    fun logWarnings(logWarningsModel: LogWarningsModel) {
        val controller = LogWarningsController(logWarningsModel)
        subscribeForData(controller.response, {
        })
        controller.fetchData()
    }

    /**
     * Signs in again from the stored encrypted refresh token; the callback gets the user, or null
     * if the token can't be decrypted or the login fails.
     */
    fun autoLoginUser(
        refreshToken: String, enableFingerPrint: Boolean, callBack: (GenericUserModel?) -> Unit
    ) {
        // The token is decrypted with the device ID as key; a missing device ID is passed as an
        // empty string.
        val token = cryptoManager.decrypt(refreshToken, NoviAccountStorage.shared.deviceId ?: "")
        // An undecryptable or empty token ends the local session rather than sending a request.
        if (token.isNullOrEmpty()) {
            logout {
                callBack(null)
            }
            return
        }
        val controller = AutoLoginController(
            token,
            NoviAccountStorage.shared.deviceId ?: "",
            NoviAccountStorage.shared.deviceInfos,
            locationInfos
        )
        subscribeForData(controller.response, {
            val userLoginData = it.getOrNull()
            // On success the login is handed to AutoLoginUserAction once the application headers
            // have been refreshed; it stores the session and calls back with the user.
            if (it.isSuccess && userLoginData != null) {
                getApplicationHeaders {
                    // The trailing call runs the action immediately after it is built.
                    AutoLoginUserAction(this, it, enableFingerPrint, callBack)()
                }
            } else if (it.exceptionOrNull() is NeedAutoLogin) {
                // the cookies are invalidated before a new session is fetched
                ConnectionStorage.invalidateCookies()
                // A NeedAutoLogin failure falls back to a fresh session, and whatever user it
                // yields, guest or signed-in, is passed to the callback.
                fetchSession { callBack(it) }
            } else {
                logout {
                    callBack(null)
                }
            }
        })
        controller.fetchData()
    }

    /**
     * Ends the session on the client only: the user streams are cleared and a new session is
     * fetched without calling the logout endpoint.
     */
    fun silentLogout(deleteAutoLogin: Boolean, callBack: ((GenericUserModel?) -> Unit)? = null) {
        profitLossAmount.postValue(null)
        streamCurrentUser.postValue(null)
        fetchSession(updateConfigs = true) { user ->
            callBack?.invoke(user)
        }
        // Stored credentials are removed only when asked, so a later automatic login stays
        // possible otherwise.
        if (deleteAutoLogin) {
            LocalStorage.user.clearCredentials()
        }
        betRadioServiceDelegate.stopPlayerAndClearNotification()
    }

    /**
     * Clears the in-memory session before the server call, so user getters read null while the
     * request is in flight.
     */
    fun logout(callBack: ((Unit) -> Unit)? = null) {
        val controller = LogoutController()
        NoviAccountStorage.shared.userSession = null
        subscribeForData(controller.response, {
            // On response the headers are refreshed and the callback waits for them, while the
            // local clean-up in logOutActions runs right after the header request starts.
            getApplicationHeaders {
                callBack?.invoke(Unit)
            }
            logOutActions()
        })
        controller.fetchData()
    }

    /**
     * Local clean-up shared by logout and systemLogout: scheduled jobs, stored state and
     * credentials are cleared, streams are reset, and analytics users are signed out.
     */
    private fun logOutActions() {
        FairJobScheduler.shared.clearAllJobs()
        NoviAccountStorage.shared.userState = null
        NoviAccountStorage.shared.hasFetchedOnceUserBets = false
        NoviAccountStorage.shared.openUserPopUps = null
        LocalStorage.user.clearCredentials()
        betRadioServiceDelegate.stopPlayerAndClearNotification()
        streamCurrentUser.postValue(null)
        // Observers of the single stream get an error carrying the message "logout" instead of a
        // null value.
        singleStreamCurrentUser.postValue(Response.createOnError(HandledException(Exception("logout"))))
        BetSlipManagerHandler.getBetSlipManager()?.updateBetSlip()
        // The analytics user ID is set to the app instance ID, or cleared if that lookup fails.
        handleFirebaseAnalyticsUserId()
        Optimove.getInstance().signOutUser()
    }

    /**
     * Calls the system logout endpoint; the local clean-up runs only after the headers are fetched
     * again.
     */
    fun systemLogout() {
        val controller = SystemLogoutController()
        subscribeForData(controller.response, {
            getApplicationHeaders { logOutActions() }
        })
        controller.fetchData()
    }

    /**
     * Copies the stored visibility flag into the session before formatting, so the returned text
     * follows the current incognito setting; empty when there is no session.
     */
    fun getUserFunds(): String {
        val fundsVisibility = LocalStorage.preferences.fundsVisibility
        NoviAccountStorage.shared.userSession?.hideFunds = fundsVisibility
        return NoviAccountStorage.shared.userSession?.getDepositFund() ?: ""
    }

    /**
     * Fetches the wallet and, if a user is signed in, updates and saves them, then posts them to
     * both user streams with the given bets update type.
     */
    fun fetchUserFunds(updateBetsType: UpdateBetsType = UpdateBetsType.FETCHORUPDATE) {
        userBetsFundsDisposable?.dispose()
        userBetsFundsDisposable = updateFundsController.response.subscribe {
            // With no user in storage, the session is set to null and nothing is posted.
            this.user?.let { loggedUser ->
                loggedUser.updateFunds(it)
                NoviAccountStorage.shared.userSession = loggedUser
                streamCurrentUser.postValue(
                    Response.createOnSuccess(
                        UserModelUpdateData(
                            loggedUser, updateBetsType
                        )
                    )
                )
                singleStreamCurrentUser.postValue(Response.createOnSuccess(loggedUser))
            } ?: run {
                NoviAccountStorage.shared.userSession = null
            }
        }
        updateFundsController.fetchData()
    }

    /**
     * Applies the given balances locally without a request; guests and a missing session return at
     * once because only UserModel is handled.
     */
    fun updateUserFunds(funds: Double = 0.0, withdrawableFunds: Double = 0.0, postStreamCurrentUser: Boolean) {
        val loggedUser = user as? UserModel ?: return


        // The existing bonus data is kept, so only the two balances change.
        loggedUser.updateFunds(ServerWalletDetails(funds, withdrawableFunds, loggedUser.walletDetails?.bonusData))

        NoviAccountStorage.shared.userSession = loggedUser
        fundsChangedLiveData.postValue(true)

        // fundsChangedLiveData always fires; the user streams are posted to only when requested.
        if (postStreamCurrentUser) {
            streamCurrentUser.postValue(Response.createOnSuccess(UserModelUpdateData(loggedUser)))
            singleStreamCurrentUser.postValue(Response.createOnSuccess(loggedUser))
        }
    }

    private fun setFundsVisible(value: Boolean) {
    }

    /**
     * Flips the stored flag: a stored false becomes true, which hides funds in the session and
     * posts false to fundVisibility.
     */
    fun toggleIncognito() {
        val value = !LocalStorage.preferences.fundsVisibility
        LocalStorage.preferences.putFundsVisibility(value)
        showHideFunds(value)
        fundVisibility.postValue(!value)
    }

    fun observeProfitLoss(owner: LifecycleOwner, observer: Observer<Double>) {
        profitLossAmount.observe(owner, observer)
    }

    fun observeRegister(
        owner: LifecycleOwner, observer: Observer<Response<RegisterFieldsModel>>
    ) {
        streamRegisterStructure.observe(owner, observer)
    }

    fun observeUser(owner: LifecycleOwner, observer: Observer<Response<UserModelUpdateData>>) {
        streamCurrentUser.observe(owner, observer)
    }

    /**
     * Same as [observeUser] but emits the plain [GenericUserModel].
     */
    fun observeUserSingleStream(owner: LifecycleOwner, observer: Observer<Response<GenericUserModel>>) {
        singleStreamCurrentUser.observe(owner, observer)
    }

    fun observeUserAndFundsChange(
        owner: LifecycleOwner,
        userObserver: Observer<Response<UserModelUpdateData>>,
        fundsChangeObserver: Observer<Boolean>
    ) {
        observeUser(owner, userObserver)
        observeFundsChanged(owner, fundsChangeObserver)
    }

    fun observerRegisterUser(
        owner: LifecycleOwner, observer: Observer<Response<GenericUserModel>>
    ) {
        streamRegisteredUser.observe(owner, observer)
    }

    fun observeInboxIndicator(owner: LifecycleOwner, observer: Observer<Boolean>) {
        showInboxIndicatorMutable.observe(owner, observer)
    }

    fun observeFundsVisibility(owner: LifecycleOwner, observer: Observer<Boolean>) {
        fundVisibility.observe(owner, observer)
    }

    /**
     * A new LiveData is made on each call, so a menu posted earlier is not replayed and earlier
     * observers stop receiving updates.
     */
    fun observeProductMenuList(owner: LifecycleOwner, observer: Observer<ArrayList<Any>>) {
        productMenuList = MutableLiveData()
        productMenuList.observe(owner, observer)
    }

    /**
     * Re-posts the current user unchanged so observers re-evaluate it; nothing is posted without a
     * session.
     */
    fun seenPostRegistrationPopUps() {
        user?.let {
            streamCurrentUser.postValue(Response.createOnSuccess(UserModelUpdateData(it)))
            singleStreamCurrentUser.postValue(Response.createOnSuccess(it))
        }
    }

    /**
     * Each limit observer below swaps in a new LiveData before observing, so only values posted
     * after subscription reach it, and only the latest observer's instance receives posts.
     */
    fun observeTimeLimitsNotification(
        lifecycleOwner: LifecycleOwner, observer: Observer<TimeLimitNotificationModel>
    ) {
        timeLimitNotification = MutableLiveData()
        timeLimitNotification.observe(lifecycleOwner, observer)
    }

    fun observeDepositLimitNotification(
        lifecycleOwner: LifecycleOwner, observer: Observer<LimitNotificationModel>
    ) {
        depositLimitNotification = MutableLiveData()
        depositLimitNotification.observe(lifecycleOwner, observer)
    }

    fun observeLossLimitNotification(
        lifecycleOwner: LifecycleOwner, observer: Observer<LossLimitNotificationModel>
    ) {
        lossLimitNotification = MutableLiveData()
        lossLimitNotification.observe(lifecycleOwner, observer)
    }

    fun observeTurnOverLimitsNotification(
        lifecycleOwner: LifecycleOwner, observer: Observer<TimeLimitNotificationModel>
    ) {
        turnOverLimitNotification = MutableLiveData()
        turnOverLimitNotification.observe(lifecycleOwner, observer)
    }

    fun observeAvailabilityLimitsNotification(
        lifecycleOwner: LifecycleOwner, observer: Observer<AvailabilityLimitsNotificationModel>
    ) {
        availabilityNotification = MutableLiveData()
        availabilityNotification.observe(lifecycleOwner, observer)
    }

    fun observeSessionTimeReached(
        lifecycleOwner: LifecycleOwner, observer: Observer<LimitNotification24SessionModel>
    ) {
        sessionTimeReachedNotification = MutableLiveData()
        sessionTimeReachedNotification.observe(lifecycleOwner, observer)
    }

    fun observeCmsMessageNotification(lifecycleOwner: LifecycleOwner, observer: Observer<CmsWarningModel>) {
        cmsMessageNotification.observe(lifecycleOwner, observer)
    }

    /**
     * Posting null clears the amount so observers can treat it as already shown.
     */
    fun userSeenProfitLoss() {
        profitLossAmount.postValue(null)
    }

    /**
     * These three flags decide which optional entries fetchProductMenu asks the data factory for;
     * each is false without a session.
     */
    private fun isNoviLeagueAvailable(): Boolean =
        NoviAccountStorage.shared.userSession?.enablePredictionChallenge ?: false

    private fun isNoviboardAvailable(): Boolean =
        NoviAccountStorage.shared.userSession?.showNoviboardSportsbook ?: false

    private fun isGiftwheelAvailable(): Boolean =
        NoviAccountStorage.shared.userSession?.showGiftwheelSportsbook ?: false

    private fun observeFundsChanged(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        fundsChangedLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * Applies the hidden flag to the stored session and, when a user has already been posted, to
     * that posted model, then re-posts it on both streams.
     */
    private fun showHideFunds(show: Boolean) {
        NoviAccountStorage.shared.userSession?.hideFunds = show
        streamCurrentUser.value?.value?.let {
            it.userModel.hideFunds = show
            streamCurrentUser.postValue(streamCurrentUser.value)
            singleStreamCurrentUser.postValue(Response.createOnSuccess(it.userModel))
        }
    }

    /**
     * Applies a login result: a successful one stores tokens and flags and publishes the user, and
     * any failure logs out and calls back with null.
     */
    internal fun handleUserLogin(
        loginModel: UserLoginModel,
        isRememberMe: Boolean,
        enableFingerPrint: Boolean,
        streamError: Boolean = true,
        callBack: (GenericUserModel?) -> Unit
    ) {
        if (loginModel.success == true) {
            // Analytics user IDs are set only for authenticated sessions that carry a profile ID.
            if (loginModel.session?.isAuthenticated == true) {
                loginModel.session?.profileId?.let {
                    Optimove.getInstance().setUserId(it.toString())
                    FirebaseAnalytics.getInstance(app.applicationContext).setUserId(it.toString())
                }
            }
            WebActionsManager.actionFinished()
            val model = HuaweiMessageModel(HuaweiMessageModelDataTypes.LOGIN, loginModel).apply {
                huaweiWearManager.send(this)
            }
            WebActionsManager.actionFinished()
            // These values are copied from the login result on every success; missing booleans
            // default to false.
            NoviAccountStorage.shared.autoLoginToken = loginModel.autoLoginToken
            NoviAccountStorage.shared.showNoDepositors = loginModel.showNoDepositors ?: false
            NoviAccountStorage.shared.userState = loginModel.userState
            NoviAccountStorage.shared.showLimits = loginModel.showLimits ?: false

            //storing the encrypted auto login token
            if (isRememberMe && !NoviAccountStorage.shared.autoLoginToken.isNullOrEmpty()) {
                LocalStorage.user.putCredentials(
                    NoviAccountStorage.shared.autoLoginToken?.let {
                        cryptoManager.encrypt(it, NoviAccountStorage.shared.deviceId ?: "")
                    }, enableFingerPrint
                )
            }
            val genericUserModel = loginModel.session ?: fetchSession {
                updateUserModel(it, callBack)
            }
            updateUserModel(genericUserModel as? GenericUserModel, callBack)
        } else {
            logout {
                callBack(null)
            }
        }
    }

    /**
     * Publishes the user and saves it, re-logs in a guest when a refresh token exists, then
     * fetches headers and configs and calls back after both configs respond.
     */
    private fun updateUserModel(user: GenericUserModel?, callBack: (GenericUserModel?) -> Unit) {
        dispatchGroupConfig = DispatchGroup()
        dispatchGroupDisposable(dispatchGroupConfig, sportsBookConfigController.response)
        dispatchGroupDisposable(dispatchGroupConfig, accountConfigController.response)

        // Setting a null user here clears the stored session.
        NoviAccountStorage.shared.userSession = user

        user?.let {
            streamCurrentUser.postValue(Response.createOnSuccess(UserModelUpdateData(it)))
            singleStreamCurrentUser.postValue(Response.createOnSuccess(it))
        }

        user?.let {
            // Only an explicit false counts; a user whose isAuthenticated is null is not re-logged
            // in.
            if (it.isAuthenticated == false && LocalStorage.user.getRefreshToken() != null) {
                forceLoginUser(callBack)
            }
        }

        saveUserDetails(user)

        dispatchGroupConfig.notify {
            callBack(user)
        }
        getApplicationHeaders {
            sportsBookConfigController.fetchData()
            accountConfigController.initRequest("")
            accountConfigController.fetchData()
        }
    }

    /**
     * Three conditions are checked in order: showing is off or the warning is disabled, so nothing
     * happens; the warning is disabled for casino, so null is posted; the cached warning is
     * enabled, so it is posted.
     */
    internal fun observeCmsWarningState(data: ServerUserModel) {
        // only the first matching condition is handled
        listOf(
            Pair(
                second = {},
                first = data.showNotificationWarning != true || NoviAccountStorage.shared.cmsWarning?.isDisabled() == true),
            Pair(
                second = { postCmsMessageNotification(null) },
                first = NoviAccountStorage.shared.cmsWarning?.isDisabledForCasino() ?: false
            ),
            Pair(
                second = { postCmsMessageNotification(NoviAccountStorage.shared.cmsWarning?.cachedCmsWarning) },
                first = NoviAccountStorage.shared.cmsWarning?.cachedCmsWarning?.isEnabled == true
            ),
        ).firstOrNull { it.first }?.second?.invoke()
    }

    internal fun postCmsMessageNotification(data: CmsWarningModel?) {
        cmsMessageNotification.postValue(data)
    }

    /**
     * Starts every account notification subscription for this user, then replaces the single
     * subscription to the shared state subject that dispatches on notification type.
     */
    internal fun observeAccountState(user: ServerUserModel) {
        accountSubscribeManager.observeFreeBetStatus(user)
        accountSubscribeManager.observeKycUpdate(user)
        accountSubscribeManager.observeKycCategory(user)
        accountSubscribeManager.observeInboxMessageActivation(user)
        accountSubscribeManager.observeInboxMessageExpiration(user)
        accountSubscribeManager.observePromoCodeChange(user)
        accountSubscribeManager.observeDepositLimit(user)
        accountSubscribeManager.observeTimeLimit(user)
        accountSubscribeManager.observeLossLimit(user)
        accountSubscribeManager.observeSessionTimeReached(user)
        accountSubscribeManager.observeFundsUpdated(user)
        accountSubscribeManager.observeLogout(user)
        accountSubscribeManager.observeSystemLogout(user)
        accountStateDisposable?.dispose()
        accountStateDisposable =
            accountSubscribeManager.accountStateSubject.subscribe { subscribe ->
                subscribe.value?.let {
                    when (it) {
                        AccountNotification.kycStatus.type -> {
                            // If the message has no boolean IsKycValid, the stored verification
                            // state is used instead, so true means no verification is needed.
                            observeKycStatus(
                                (subscribe.allData?.get("IsKycValid") as? Boolean)
                                    ?: !isNotKycVerified()
                            )
                        }
                        AccountNotification.kycCategory.type -> {
                            // Numbers from the parsed map arrive as Double, so CategoryId 3.0 and
                            // Status 1.0 become 3 and 1; the update runs only when all three
                            // values are present.
                            val isValid = subscribe.allData?.get("IsValid") as? Boolean
                            val status = subscribe.allData?.get("Status") as? Double
                            val categoryId = subscribe.allData?.get("CategoryId") as? Double
                            if (isValid != null && status != null && categoryId != null) {
                                updateKycCategory(categoryId.toInt(), isValid, status.toInt())
                            }
                        }
                        // A free bet change refreshes both the free bet data and the inbox
                        // indicator.
                        AccountNotification.freebetChange.type -> {
                            observeFreeBetNotification()
                            observeInboxIndicatorNotification()
                        }
                        AccountNotification.promoCodeChange.type -> {
                            observeInboxIndicatorNotification()
                        }
                        AccountNotification.inboxMessageActivation.type -> {
                            observeInboxIndicatorNotification()
                        }
                        AccountNotification.inboxMessageExpiration.type -> {
                            observeInboxIndicatorNotification()
                        }
                        // Each limit reached notification first asks the server to update the
                        // user's limit session, then posts the matching model.
                        AccountNotification.timeLimitsReached.type -> {
                            updateLimitSession()
                            subscribe.allData?.let {
                                val model = TimeLimitNotificationModel(it)
                                postTimeLimitsNotification(model)
                            }
                        }
                        AccountNotification.lossLimitsReached.type -> {
                            updateLimitSession()
                            subscribe.allData?.let {
                                val model = LossLimitNotificationModel(it)
                                postLossLimitsNotification(model)
                            }
                        }
                        // The map is turned into a LimitNotificationModel when it lacks a Type
                        // key.
                        AccountNotification.depositLimitsReached.type -> {
                            updateLimitSession()
                            val model = mapDataToModel(subscribe.allData)
                            postDepositLimitNotification(model as LimitNotificationModel)
                        }
                        // The balance is fetched again rather than read from the notification.
                        AccountNotification.fundsChanged.type -> {
                            fetchUserFunds()
                        }
                        AccountNotification.playerLogout.type -> {
                            handlePlayerLogout().invoke(Pair(
                                first = subscribe.allData?.get("ClientNotification") as? Boolean,
                                second = subscribe.allData?.get("SystemLogout") as? Boolean))
                        }
                        // The map has a Type key here, so a LimitNotification24SessionModel is
                        // posted; when the limit is reached at step 100.0 the system logout runs
                        // too.
                        AccountNotification.sessionLimitReached.type -> {
                            val model = mapDataToModel(subscribe.allData)
                            val sessionModel = model as LimitNotification24SessionModel
                            postSessionTimeReached(sessionModel)
                            val sessionInfo = sessionModel.sessionInfo
                            if (sessionInfo.reached == true && sessionInfo.reachedStep == 100.0) {
                                systemLogout()
                            }
                        }
                    }
                }
            }
    }

    /**
     * Both flags true posts the forced logout notification for the screen to handle; only
     * SystemLogout true runs systemLogout; otherwise a signed-in user is logged out, while a guest
     * is left alone.
     */
    private fun handlePlayerLogout(): (Pair<Boolean?, Boolean?>) -> Unit {
        return { (clientNotification, systemLogout) ->
            when {
                systemLogout == true && clientNotification == true -> {
                    postForcePlayerLogout(clientNotification)
                }
                systemLogout == true -> {
                    this@UserViewModel.systemLogout()
                }
                else -> {
                    if (NoviAccountStorage.shared.userSession?.isAuthenticated == true) {
                        logout(null)
                    }
                }
            }
        }
    }

    /**
     * Posts the validity value as given: true means the KYC check is valid.
     */
    private fun observeKycStatus(isKycValid: Boolean) {
        showKYCVerification?.postValue(isKycValid)
    }

    /**
     * Sends the KYC category update, and once the server answers fetches a new session with
     * configs updated.
     */
    private fun updateKycCategory(categoryId: Int, isValid: Boolean, status: Int) {
        val controller = kycCategoryController
        controller.initRequest(categoryId, isValid, status)
        subscribeForData(controller.response, {
            fetchSession(updateConfigs = true) {}
        })
        controller.fetchData()
    }

    /**
     * Any free bet response triggers a session refresh with configs; the previous subscription is
     * dropped first so refreshes are not repeated.
     */
    private fun observeFreeBetNotification() {
        freeBetAutoUpdateDisposable?.dispose()
        freeBetAutoUpdateDisposable = freeBetController.response.subscribe {
            fetchSession(updateConfigs = true) {}
        }
        freeBetController.initRequest()
        freeBetController.fetchData()
    }

    /**
     * Posts whether the user has inbox messages, keeping only the latest subscription.
     */
    private fun observeInboxIndicatorNotification() {
        inboxIndicatorDisposable?.dispose()
        inboxIndicatorDisposable = inboxIndicatorController.response.subscribe {
            showInboxIndicatorMutable.postValue(it.userHasMessages)
        }
        inboxIndicatorController.initRequest()
        inboxIndicatorController.fetchData()
    }

    /**
     * Stores the terms version to show, the user's odds format and the session; a null user
     * changes nothing.
     */
    internal fun saveUserDetails(user: GenericUserModel?) {
        user ?: return
        NoviAccountStorage.shared.openUserPopUps = user.newTncsVersion
        NoviAccountStorage.shared.putOddsRepresentation(
            OddType(
                user.oddType, true
            )
        )
        NoviAccountStorage.shared.userSession = user
    }

    /**
     * Runs on viewModelScope; the timer is built once, and each later call cancels and restarts
     * the same ten-minute countdown.
     */
    internal fun resetCountDownTimer() {
        viewModelScope.launch {
            if (countDownTimer == null) {
                CoroutineScope(Dispatchers.Main).async {
                    countDownTimer = WeakReference(
                        object : CountDownTimer(SESSION_REFRESH_TIME_MILIS, SESSION_REFRESH_TIME_MILIS) {
                            override fun onTick(millisUntilFinished: Long) {}

                            override fun onFinish() {
                                // When the countdown ends a new access token is fetched, and the
                                // result is ignored.
                                fetchSessionAccessToken {}
                            }
                        }
                    )
                }
            }
            countDownTimer?.get()?.cancel()
            countDownTimer?.get()?.start()
        }
    }

    /**
     * Runs blackBoxResponse on the IO dispatcher and suspends until it returns.
     */
    private suspend fun getBlackBoxId(): String? {
        val deferred = viewModelScope.async(Dispatchers.IO) {
            return@async blackBoxResponse()
        }
        return deferred.await()
    }

    /**
     * Sets the value directly, so this must be called on the main thread, unlike the postValue
     * calls elsewhere.
     */
    fun setInboxLiveData(inboxNotificationVisible: Boolean) {
        showInboxIndicatorMutable.value = inboxNotificationVisible
    }

    /**
     * Builds the menu on the IO dispatcher from the three availability flags and posts it to the
     * current menu LiveData.
     */
    fun fetchProductMenu() {
        viewModelScope.launch(Dispatchers.IO) {
            productMenuList.postValue(
                dataFactory.createProductMenu(
                    isNoviLeagueAvailable(), isNoviboardAvailable(), isGiftwheelAvailable()
                )
            )
        }
    }

    /**
     * True only for an authenticated user whose current locale is Greek.
     */
    fun canGoToGiftGala(): Boolean = NoviAccountStorage.shared.user is UserModel &&
        NoviAccountStorage.shared.currentLocale == greekLocale


    /**
     * A map with a Type key becomes a session limit model and any other map a general limit model;
     * a null map gives null.
     */
    private fun mapDataToModel(data: LinkedTreeMap<String, Any>?): Any? {
        return data?.let {
            return if (data.containsKey("Type")) {
                LimitNotification24SessionModel(data)
            } else {
                LimitNotificationModel(data)
            }
        } ?: null
    }

    private fun postDepositLimitNotification(data: LimitNotificationModel) {
        depositLimitNotification.postValue(data)
    }

    private fun postLossLimitsNotification(data: LossLimitNotificationModel) {
        lossLimitNotification.postValue(data)
    }

    private fun postTimeLimitsNotification(data: TimeLimitNotificationModel) {
        timeLimitNotification.postValue(data)
    }

    private fun postSessionTimeReached(data: LimitNotification24SessionModel) {
        sessionTimeReachedNotification.postValue(data)
    }

    private fun updateLimitSession() {
        val controller = updateUserLimitsController
        subscribeForData(controller.response, {})
        controller.fetchData()
    }


    private fun postForcePlayerLogout(clientNotification: Boolean?) {
        forcePlayerLogoutMutable.postValue(clientNotification)
        forcePlayerLogoutMutable = MutableLiveData()
    }

    /**
     * Each observer gets a new LiveData, so a forced logout posted before subscription is not
     * delivered to it.
     */
    fun observeForcedPlayerLogout(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        forcePlayerLogoutMutable = MutableLiveData()
        forcePlayerLogoutMutable.observe(lifecycleOwner, observer)
    }

    /**
     * Called on logout so analytics events are no longer tied to the former user's profile.
     */
    private fun handleFirebaseAnalyticsUserId() {
        FirebaseAnalytics.getInstance(app.applicationContext).let { firebaseAnalytics ->
            firebaseAnalytics.appInstanceId.addOnSuccessListener {
                firebaseAnalytics.setUserId(it)
            }.addOnFailureListener {
                firebaseAnalytics.setUserId(null)
            }
        }
    }

    /**
     * Sends payment info with a black box ID; an empty or missing ID is reported to ErrorTracker
     * and nothing is sent.
     */
    fun sendTransactionActionBlackBoxId(transactionMethod: String, transactionId: String, type: String) {
        viewModelScope.launch {
            val blackBoxId: String? = getBlackBoxId()

            if (blackBoxId.isNullOrEmpty()) {
                ErrorTracker.send(LogTypes.ERROR, "BLACK_BOX", "EmptyBlackBoxId")
                return@launch
            }
            val controller = iovationPaymentInfoController
            controller.initRequest(blackBoxId, transactionMethod, transactionId, type)
            controller.fetchData()
        }
    }

    /**
     * Re-logs in from the stored refresh token: a missing token is reported as TOKENNOTFOUND on
     * the error stream, and a bad or rejected token logs out.
     */
    internal fun forceLoginUser(callBack: (GenericUserModel?) -> Unit) {
        if (LocalStorage.user.getRefreshToken() == null) {
            getStreamErrors().onNext(Notification.createOnNext(
                NoviException(ExceptionsCode.TOKENNOTFOUND.code, ""))
            )
            return
        }
        // The non-null assertion relies on the null check just above.
        val token = cryptoManager.decrypt(
            LocalStorage.user.getRefreshToken()!!,
            NoviAccountStorage.shared.deviceId ?: ""
        )
        if (token.isNullOrEmpty()) {
            logout {
                callBack(null)
            }
            return
        }
        val controller = AutoLoginController(
            token,
            NoviAccountStorage.shared.deviceId ?: "",
            NoviAccountStorage.shared.deviceInfos,
            locationInfos
        )
        // The callback always gets null; on success it runs only after the headers are refreshed.
        subscribeForData(controller.response, {
            if (it.isSuccess && it.getOrNull() != null) {
                getApplicationHeaders {
                    callBack(null)
                }
            } else {
                logout {
                    callBack(null)
                }
            }
        })
        controller.fetchData()
    }

    internal fun handleAppLocalLanguageConfiguration(): ((String) -> Unit) = {

    }

    // keeps a single subscription per subject, disposing the previous one
    private fun <T> subscribeForData(subject: Subject<T>, onData: (T) -> Unit) {
        val key = subject.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = subject.subscribe { onData(it) }
    }

    /**
     * Stops the pending countdown and drops the weak reference before the view model is cleared.
     */
    override fun onCleared() {
        countDownTimer?.get()?.cancel()
        countDownTimer?.clear()
        super.onCleared()
    }

    fun getRegisterStructure() {}
}
