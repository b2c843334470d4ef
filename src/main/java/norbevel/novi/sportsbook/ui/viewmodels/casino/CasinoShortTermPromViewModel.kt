/*
 * Loads a casino short-term promotion for the stored sysname and renders it as a
 * CasinoShortTermPromViewItem view state, with an opt-in flow for logged-in users.
 * fetchDataPromotions caches the response along with its opt-in url and status. The status code,
 * passed through getActionButtonState, picks the action button state used for rendering. Button
 * taps from the pipelines go through checkOptInStatus to one of three outcomes: an action event, a
 * login prompt, or an opt-in request. A finished opt-in request triggers a fresh promotion fetch.
 * The observe methods should run before events are posted, because each one replaces its LiveData.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.models.casino.models.ActionButtonOffer
import norbevel.novi.sportsbook.models.casino.models.CasinoShortTermPromViewItem
import norbevel.novi.sportsbook.pipelines.CasinoShortTermPromPipeLines
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.casino.controllers.CasinoOffersOptInController
import novi.norbevel.library.casino.controllers.CasinoShortTermPromController
import novi.bluebrown.library.casino.response.CasinoShortTermPromResponse
import novi.bluebrown.library.sportsbook.response.models.BannerActionsValues
import norbevel.novi.sportsbook.R

class CasinoShortTermPromViewModel(
    val app: Application,
    val pipeLines: CasinoShortTermPromPipeLines,
) : BaseViewModel<CasinoShortTermPromPipeLines, CasinoShortTermPromViewItem>(app, pipeLines) {
    private val casinoTournamentsController: CasinoShortTermPromController by lazy { CasinoShortTermPromController() }
    private val casinoOffersOptInController: CasinoOffersOptInController by lazy { CasinoOffersOptInController() }
    /**
     * Carries an action name and link to the observer. observeAction replaces this instance, so
     * only the latest observer receives posts.
     */
    private var mutableLiveDataAction = MutableLiveData<BannerActionsValues>()
    private var promptForOptInLogin = MutableLiveData<Unit>()
    /**
     * The last successful promotion response, reused to redraw the banner during and after an
     * opt-in request.
     */
    private var response: CasinoShortTermPromResponse? = null
    private var sysname: String? = null
    /**
     * The opt-in url comes first and the status code second, both from the last successful
     * response. The url is where the opt-in request is sent, and the code steers checkOptInStatus.
     */
    private var optInStatus: Pair<String?, Int?>? = null

    /**
     * Set when an opt-in request yields no value. Cleared when one yields a value, or when a
     * fetched status is not Pending. Every render copies it into the view item.
     */
    internal var optInErrorState: OptInErrorState? = null

    fun setSysname(params: String?) {
        sysname = params
    }

    /**
     * isButtonLoading matters only when the fetch yields no response. In that case a previously
     * cached response is redrawn with the Default button, rather than the banner keeping the
     * Loading button state.
     */
    fun fetchDataPromotions(isButtonLoading: Boolean = false) {
        val promotionsResponse = casinoTournamentsController.response
        // One subscription per subject: drop the previous one before subscribing again
        val disposableKey = promotionsResponse.hashCode().toString()
        disposables[disposableKey]?.dispose()
        disposables[disposableKey] = promotionsResponse.subscribe { result ->
            result.getOrNull().let { resp ->
                when (resp != null) {
                    true -> {
                        response = resp
                        optInStatus = resp.optIn?.optInUrl to resp.optIn?.optInStatus

                        // Only a Pending status keeps the error from an earlier opt-in request;
                        // any other status clears it.
                        var isPendingCode = false
                        resp.optIn?.let { optInStatus ->
                            optInStatus.optInStatus?.let {
                                isPendingCode = it == OptInStatusCode.Pending.value
                            }
                        }
                        if (!isPendingCode) optInErrorState = null
                        // If getActionButtonState does not recognize the status code, it returns
                        // null and nothing is rendered for this response.
                        resp.optIn?.optInStatus?.let { currentOptInState ->
                            currentOptInState.getActionButtonState()?.let { actionButtonState ->
                                handleShortTermResponseData(actionButtonState)(resp)
                            }
                        }

                    }
                    else -> {
                        response?.let { placeHolderResponse ->
                            when (isButtonLoading) {
                                true -> handleShortTermResponseData(ActionButtonState.Default)(
                                    placeHolderResponse
                                )
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        }

        // The request is sent only after the subscription above exists.
        casinoTournamentsController.apply {
            initRequest(sysname)
            fetchData()
        }
    }

    /**
     * Logged-in users get the actionName and actionLink pair plus opt-in status text and icon.
     * Everyone else gets the anonymous action pair and no status data.
     */
    private fun handleViewData(optInErrorState: OptInErrorState?, actionButtonState: ActionButtonState): (response: CasinoShortTermPromResponse) -> CasinoShortTermPromViewItem =
        { response ->
            val mainOfferObj = response.mainOffer
            val title = mainOfferObj?.title ?: ""
            val subTitle = mainOfferObj?.subTitle ?: ""
            val imgUrl = mainOfferObj?.backgroundImage ?: ""
            val backgroundEffect = mainOfferObj?.imageTitle ?: ""
            val content = mainOfferObj?.content
            val datetimeContent = mainOfferObj?.dateTimeContent
            val secondaryContent = mainOfferObj?.secondaryContent
            val isUserLoggedIn = NoviAccountStorage.shared.userSession?.isAuthenticated == true
            val actionMobile = setButtonCaption(isUserLoggedIn)(response)

            val actionButton = when (isUserLoggedIn) {
                true -> ActionButtonOffer(
                    mainOfferObj?.actionButtons?.actionName,
                    mainOfferObj?.actionButtons?.actionLink
                )
                false -> ActionButtonOffer(
                    mainOfferObj?.actionButtons?.actionNameAnonymous,
                    mainOfferObj?.actionButtons?.actionLinkAnonymous
                )
            }

            val tnCButton =
                ActionButtonOffer(mainOfferObj?.tncActionName, mainOfferObj?.tncActionLink)

            val tncCaption = mainOfferObj?.tnCButton?.caption
            val optInStatusData =
                if (isUserLoggedIn) response.optIn?.optInStatus?.mapOptInStatusToTextAndIcon() else null

            CasinoShortTermPromViewItem(
                title = title,
                subtitle = subTitle,
                backgroundImage = imgUrl,
                image = backgroundEffect,
                content = content,
                buttonCaption = actionMobile,
                buttonTnCsCaption = tncCaption,
                buttonAction = actionButton,
                tnCsButtonAction = tnCButton,
                date = datetimeContent,
                secondaryContent = secondaryContent,
                optInErrorState = optInErrorState,
                actionButtonState = actionButtonState,
                optInStatus = optInStatusData
            )
        }

    /**
     * Logged-out users see the anonymous mobile caption, and so do logged-in users whose opt-in is
     * still Pending. All others see the regular mobile caption, or an empty string when it is
     * missing.
     */
    private fun setButtonCaption(isUserLoggedIn: Boolean): (response: CasinoShortTermPromResponse) -> String =
        { response ->
            val showAnonymous = when (isUserLoggedIn) {
                false -> true
                true -> response.optIn?.optInStatus == OptInStatusCode.Pending.value
            }
            when (showAnonymous) {
                true -> response.mainOffer?.actionButtons?.mobileAnonymous?.caption ?: ""
                false -> response.mainOffer?.actionButtons?.mobile?.caption ?: ""
            }
        }

    /**
     * Each call creates a new LiveData, so values posted earlier and observers of the old instance
     * are dropped.
     */
    fun observeAction(
        viewLifecycleOwner: LifecycleOwner,
        observer: Observer<BannerActionsValues>
    ) {
        mutableLiveDataAction = MutableLiveData()
        mutableLiveDataAction.observe(viewLifecycleOwner, observer)
    }

    fun observePromptLoginOptIn(viewLifecycleOwner: LifecycleOwner, observer: Observer<Unit>) {
        promptForOptInLogin = MutableLiveData()
        promptForOptInLogin.observe(viewLifecycleOwner, observer)
    }

    /**
     * A promotion button tap goes through checkOptInStatus. A tnCSActionButton tap is posted
     * directly as an action with its name and link.
     */
    fun startObserverWithLifeCycle(viewLifecycleOwner: LifecycleOwner) {
        pipeLines?.selectedPromotionΑction?.observe(viewLifecycleOwner) { actionButton ->
            checkOptInStatus()(actionButton)
        }

        pipeLines?.tnCSActionButton?.observe(viewLifecycleOwner) { tnCButton ->
            mutableLiveDataAction.postValue(
                BannerActionsValues(
                    tnCButton.actionName,
                    tnCButton.actionLink
                )
            )
        }
    }

    /**
     * A session that is missing or not authenticated triggers the login prompt. For logged-in
     * users, the NoBonusEngine and Accepted codes post the button's action, and Pending starts an
     * opt-in request with the cached response. Any other code, or a missing one, does nothing.
     */
    private fun checkOptInStatus(): (actionButton: ActionButtonOffer) -> Unit =
        { actionButton ->
            NoviAccountStorage.shared.userSession?.isAuthenticated.let { isUserLoggedIn ->
                when (isUserLoggedIn) {
                    true -> {
                        optInStatus?.second.let { statusCode ->
                            when (statusCode) {
                                OptInStatusCode.NoBonusEngine.value, OptInStatusCode.Accepted.value -> mutableLiveDataAction.postValue(
                                    BannerActionsValues(
                                        actionButton.actionName,
                                        actionButton.actionLink
                                    )
                                )

                                OptInStatusCode.Pending.value -> response?.let { response ->
                                    requestOptIn()(response)
                                }

                                else -> {

                                }
                            }
                        }
                    }
                    else -> promptForOptInLogin.postValue(Unit)
                }
            }
        }

    /**
     * Only the two event LiveData lose their observers; the pipeline observers set up in
     * startObserverWithLifeCycle stay attached to the lifecycle.
     */
    fun removeObserverWithLifeCycle(viewLifecycleOwner: LifecycleOwner) {
        mutableLiveDataAction.removeObservers(viewLifecycleOwner)
        promptForOptInLogin.removeObservers(viewLifecycleOwner)
    }

    /**
     * The banner is drawn with the Loading button as soon as the request starts. A result without
     * a value sets an OptInErrorState and redraws the cached response with the Default button. A
     * result with a value clears the error and refetches the promotion with isButtonLoading set to
     * true. If no url is stored, only the subscription is made and no request is sent.
     */
    private fun requestOptIn(): (response: CasinoShortTermPromResponse) -> Unit = { response ->
        val optInResponse = casinoOffersOptInController.response
        // One subscription per subject: drop the previous one before subscribing again
        val disposableKey = optInResponse.hashCode().toString()
        disposables[disposableKey]?.dispose()
        disposables[disposableKey] = optInResponse.subscribe { result ->
            result.getOrNull().let { optInRequestResult ->

                val isLoading = optInRequestResult == null
                optInErrorState = handleErrorState(isLoading)

                when (isLoading) {
                    true -> handleShortTermResponseData(ActionButtonState.Default)(response)
                    false -> fetchDataPromotions(true)
                }

            }
        }
        optInStatus?.let { key ->
            key.first?.let { url ->
                casinoOffersOptInController.apply {
                    initRequest(url)
                    fetchData()
                }

                handleShortTermResponseData(ActionButtonState.Loading)(response)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        sysname = null
    }

    /**
     * Every render passes through here, combining the given button state with the current
     * optInErrorState into a Loaded view state.
     */
    private fun handleShortTermResponseData(actionButtonState: ActionButtonState): (response: CasinoShortTermPromResponse) -> Unit =
        { response ->
            handleViewModelState(ViewState.Loaded(handleViewData(optInErrorState, actionButtonState)(response)))
        }

    /**
     * true gives a fresh OptInErrorState; false gives null, which clears the error.
     */
    private fun handleErrorState(isLoading: Boolean) =
        when (isLoading) {
            true -> OptInErrorState()
            else -> null
        }
}

/**
 * Maps an opt-in status code to a text and icon pair. Codes 0 and 2 give opt_in_enrolled with
 * success_icon, 3 gives opt_in_expired with warning_message, and 4 gives opt_in_canceled with
 * ic_lost. Code 1, or any other code, gives null.
 */
fun Int.mapOptInStatusToTextAndIcon() =
    mapOf(
        0 to Pair(R.string.opt_in_enrolled, R.drawable.success_icon),
        1 to null,
        2 to Pair(R.string.opt_in_enrolled, R.drawable.success_icon),
        3 to Pair(R.string.opt_in_expired, R.drawable.warning_message),
        4 to Pair(R.string.opt_in_canceled, R.drawable.ic_lost)
    )[this]

/**
 * Logged-out users always get Default. For logged-in users, NoBonusEngine and Accepted give
 * DefaultWithArrow, Pending gives Default, and Unavailable and Inactive give Hidden. Any other
 * code gives null, and fetchDataPromotions then renders nothing.
 */
fun Int.getActionButtonState(): ActionButtonState? {
    val userSession = NoviAccountStorage.shared.userSession
    //unautorized user
    if (userSession?.isAuthenticated != true)
        return ActionButtonState.Default
    //autorized user, bonus engine disabled user or Accepted
    return if (this == OptInStatusCode.NoBonusEngine.value
        || this == OptInStatusCode.Accepted.value
    )
        ActionButtonState.DefaultWithArrow
    else if (this == OptInStatusCode.Pending.value)
    //autorized user, Pending
        ActionButtonState.Default
    //autorized user, user is not in list or Not Eligible
    else if (this == OptInStatusCode.Unavailable.value || this == OptInStatusCode.Inactive.value)
        ActionButtonState.Hidden
    else null
}
