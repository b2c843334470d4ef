/*
 * Loads the user's KYC details, caches the response, has dataFactory turn it into screen models
 * and posts them as a Loaded state. Clicks on document rows and cards reach controllers that fetch
 * an Ixrerex configuration. Each configuration response stores the transaction id and tokens, then
 * posts through initIxrerexForFlow which verification flow the screen should launch. The screen
 * reports the outcome through updateIxrerexVerification, and that response triggers fetchData,
 * which reloads the KYC details. Subscriptions to every response stream are made in fetchData, and
 * stopObservation destroys the controllers.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.compose_pipelines.KycPipelines
import norbevel.novi.sportsbook.data_factories.user_acount.KycDataFactory
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.managers.GA4EventName
import norbevel.novi.sportsbook.managers.GA4ScreenName
import norbevel.novi.sportsbook.models.account_menu.KycViewFactoryModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import novi.bluebrown.library.account.controllers.GetIxrerexIDController
import novi.bluebrown.library.account.controllers.ixrerex.IxrerexCardController
import novi.bluebrown.library.account.controllers.ixrerex.IxrerexDocumentController
import novi.bluebrown.library.account.controllers.ixrerex.PostIxrerexVerificationController
import novi.bluebrown.library.account.controllers.userAccount.kyc.KYCController
import novi.norbevel.library.account.controllers.userAccount.kyc.KycExtraDataController
import novi.norbevel.library.account.models.DocumentStatus
import novi.bluebrown.library.account.models.IxrerexConfiguration
import novi.norbevel.library.account.models.LCCPDetailsResponse
import novi.norbevel.library.account.models.MultipleRequestIxrerexVerificationPath

/**
 * View model for the KYC screen. It keeps the last KYC response, sends document and card clicks to
 * their Ixrerex controllers, and posts which flow to launch through initIxrerexForFlow.
 */
class KycViewModel (
    app: Application,
    pipelines: KycPipelines,
    private val dataFactory: KycDataFactory,
    private val GA4Analytics: GA4Analytics,
) : BaseViewModel<KycPipelines, KycViewFactoryModel>(app, pipelines) {

    /**
     * The controllers are lazy, so each is created on first use, usually when initDisposables
     * reads its response stream.
     */
    private val kycController: KYCController by lazy {
        KYCController()
    }

    private val kycExtraDataController: KycExtraDataController by lazy {
        KycExtraDataController()
    }

    private val getIxrerexIDController: GetIxrerexIDController by lazy {
        GetIxrerexIDController()
    }

    private val ixrerexDocumentController: IxrerexDocumentController by lazy {
        IxrerexDocumentController()
    }

    private val ixrerexCardController: IxrerexCardController by lazy {
        IxrerexCardController()
    }

    private val postIxrerexVerificationController: PostIxrerexVerificationController by lazy {
        PostIxrerexVerificationController()
    }

    /**
     * Holds the document kind whose Ixrerex flow should start. It is reset to null in
     * stopObservation, because LiveData replays its last value to a new observer and would start
     * the same flow again.
     */
    private val initIxrerexForFlow: MutableLiveData<KycDataFactory.KycDoc?> = MutableLiveData()

    /**
     * Starts as a default model, so postData before the first KYC response posts an empty screen;
     * fillModels replaces it with a copy holding the parsed models.
     */
    private var viewFactoryModel = KycViewFactoryModel()

    /**
     * One-shot event fired when the error message below the button is clicked, exposed to the
     * screen through observe.
     */
    private val gotoSupport = SingleLiveEvent<Unit>()

    /**
     * Last KYC response; updateView does nothing while it is null, and handleIxrerexIdFlow passes
     * it to dataFactory.
     */
    private var cashedData: LCCPDetailsResponse? = null

    /**
     * Assigned by every flow handler just before its controller request starts, so it holds the
     * kind of the most recent click.
     */
    private var documentType: KycDataFactory.KycDoc? = null

    /**
     * Both tokens are overwritten by each Ixrerex configuration response and can be read from
     * outside but set only here.
     */
    var sdkToken: String? = null
        private set

    var accessToken: String? = null
        private set

    private var streamConfiguration: IxrerexConfiguration? = null

    var path: MultipleRequestIxrerexVerificationPath? = null

    /**
     * Set from a card click. canStartUpload only lets clicks with a non-null id through, so a
     * click never sets it to null.
     */
    var cardId: Int? = null
        private set

    /**
     * Overwritten by each configuration response, and becomes null when that response has no
     * ixrerexResult.
     */
    private var transactionId: Long? = null

    /**
     * Subscriptions are made before the request so its response is not missed. This also runs
     * again after a verification result is posted, and it re-subscribes each stream, replacing the
     * previous subscription.
     */
    override fun fetchData() {
        initDisposables()
        kycController.fetchData()
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        initIxrerexForFlow.removeObservers(owner)
        // postValue is applied later on the main thread, after the observers above are gone, so no
        // observer receives the null.
        initIxrerexForFlow.postValue(null)
        removeObservations()
    }

    /**
     * Wraps whatever model is current, so it is only as fresh as the last fillModels call.
     */
    override fun postData() {
        handleViewModelState(
            state = ViewState.Loaded(viewFactoryModel)
        )
    }

    /**
     * Binds the pipeline events to handlers for the view's lifecycle. kycGrItemUpdate and
     * checkBoxClicked redraw after the data factory changes, while sysnameOptionModelSelect and
     * onlyUpdateValue change the data factory without redrawing.
     */
    fun startObserversWithLifeCycle(
        viewLifecycleOwner: LifecycleOwner,
        headerLinkClicked: (Unit) -> Unit,
    ) {
        pipelines.headerLinkClicked.observe(viewLifecycleOwner, headerLinkClicked)
        pipelines.ixrerexDocClicked.observe(
            viewLifecycleOwner){
            // The click handler runs first. The redraw then rebuilds the models from cached data
            // with loading shown, and the Ixrerex response clears it again.
            handleDocClicked().invoke(it)
            updateView(enabledLoading = true)
        }

        // A card click does not redraw with loading shown; the card configuration response redraws
        // when it arrives.
        pipelines.ixrerexCardClicked.observe(
            viewLifecycleOwner) {
            handleCardClicked().invoke(it)
        }
        pipelines.sysnameOptionModelSelect.observe(viewLifecycleOwner) {
            dataFactory.spinnerSelected().invoke(it)
        }
        pipelines.kycGrItemUpdate.observe(viewLifecycleOwner) {
            dataFactory.validateOptions.invoke(it)
            updateView()
        }
        pipelines.checkBoxClicked.observe(viewLifecycleOwner) {
            dataFactory.updateCheckBoxState.invoke(it)
            updateView()
        }

        pipelines.onlyUpdateValue.observe(viewLifecycleOwner) {
            dataFactory.updateValues.invoke(it)
        }
        pipelines.errorMessageBelowButtonClicked.observe(viewLifecycleOwner) {
            gotoSupport.postValue(Unit)
        }
    }

    fun observe(owner: LifecycleOwner, observer: Observer<Unit>){
        gotoSupport.observe(owner, observer)
    }

    /**
     * Runs on Dispatchers.IO and rebuilds only from the cached KYC response, so it makes no
     * network call.
     */
    private fun updateView(enabledLoading: Boolean = false) {
        viewModelScope.launch (Dispatchers.IO){
            val response = cashedData ?: return@launch
                fillModels(response, enabledLoading)
            postData()
        }
    }

    /**
     * The response of this request is subscribed in initDisposables and calls fetchData, so the
     * KYC details reload once the result is accepted.
     */
    fun updateIxrerexVerification(
        requestPath: MultipleRequestIxrerexVerificationPath,
        accountId : String,
        transactionStatus: String,
        scanReference: String,
        accessToken: String?,
        errorCode: String?,
        cardId: Int?) {
        // When no Ixrerex response has set a transaction id yet, 0 is sent.
        postIxrerexVerificationController.initRequest(
            requestPath = requestPath,
            accountId = accountId,
            transactionStatus = transactionStatus,
            internalReference = transactionId ?: 0L,
            scanReference = scanReference,
            accessToken = accessToken,
            errorCode = errorCode,
            cardId = cardId)
        postIxrerexVerificationController.fetchData()
    }

    fun observeConfiguration(lifecycleOwner: LifecycleOwner, observer : Observer<KycDataFactory.KycDoc?>) {
        initIxrerexForFlow.observe(lifecycleOwner, observer)
    }

    /**
     * Pairs each predicate with a flow handler and runs every handler whose predicate matches. The
     * predicates compare only the document kind and ignore the status, so at most one runs. For
     * example, (SowVerificationStatus, any status) runs only handleIxrerexSowFlow. All four
     * handler lambdas are built on every click, even though at most one is invoked.
     */
    private fun handleDocClicked(): (Pair<KycDataFactory.KycDoc, DocumentStatus?>) -> Unit = { pair ->
        val isIdAndNeedDocUpload: (Pair<KycDataFactory.KycDoc, DocumentStatus?>) -> Boolean = {
            it.first == KycDataFactory.KycDoc.IdVerificationStatus
        }
        val isAddressAndNeedDocUpload: (Pair<KycDataFactory.KycDoc, DocumentStatus?>) -> Boolean = {
            it.first == KycDataFactory.KycDoc.AddressVerificationStatus
        }
        val isSowAndNeedDocUpload: (Pair<KycDataFactory.KycDoc, DocumentStatus?>) -> Boolean = {
            it.first == KycDataFactory.KycDoc.SowVerificationStatus
        }
        val isOtherDocAndNeedDocUpload: (Pair<KycDataFactory.KycDoc, DocumentStatus?>) -> Boolean = {
            it.first == KycDataFactory.KycDoc.OtherDocsVerificationStatus
        }
        val functionsList = mutableListOf(
            isIdAndNeedDocUpload to handleIxrerexIdFlow(),
            isAddressAndNeedDocUpload to handleIxrerexAddressFlow(),
            isSowAndNeedDocUpload to handleIxrerexSowFlow(),
            isOtherDocAndNeedDocUpload to handleIxrerexOtherDocFlow(),
        )
        for ((check, action) in functionsList)
            if (check(pair)) {
                action( pair)
            }
    }

    /**
     * Starts the card flow only for a known card id. For example, (null, 2) does nothing, while
     * (15, 2) requests the card configuration with card id "15" and status 2.
     */
    private fun handleCardClicked(): (Pair<Int?, Int>) -> Unit = { pair ->
        val canStartUpload: (Pair<Int?, Int>) -> Boolean = {
            it.first != null
        }
        val functionsList = mutableListOf(
            canStartUpload to handleIxrerexCard(),
        )
        for ((check, action) in functionsList)
            if (check(pair)) {
                action( pair)
            }
    }

    /**
     * Hands two branches and cashedData to dataFactory.triggerTheCorrectCall. The first fetches
     * the Ixrerex id configuration directly. The second sends an extra-data request first and
     * fetches the id configuration only once that response arrives.
     */
    private fun handleIxrerexIdFlow(): (Pair<KycDataFactory.KycDoc, DocumentStatus?>) -> Unit = { _ ->
        dataFactory.triggerTheCorrectCall(
            {
                documentType = KycDataFactory.KycDoc.IdVerificationStatus
                getIxrerexIDController.fetchData()
            },
            { request ->
                // Replaces any earlier subscription to the same response stream
                val extraDataResponse = kycExtraDataController.response
                val extraDataKey = extraDataResponse.hashCode().toString()
                disposables[extraDataKey]?.dispose()
                disposables[extraDataKey] = extraDataResponse.subscribe {
                    documentType = KycDataFactory.KycDoc.IdVerificationStatus
                    getIxrerexIDController.fetchData()
                }
                // The request is initialised before fetchData, and the subscription above is made
                // before either call, so the response cannot arrive unobserved.
                kycExtraDataController.init(request)
                kycExtraDataController.fetchData()
            },
            cashedData
        )
    }


    /**
     * The address, SOW and other-docs flows share ixrerexDocumentController. They differ only in
     * path and setting name.
     */
    private fun handleIxrerexAddressFlow(): (Pair<KycDataFactory.KycDoc, DocumentStatus?>) -> Unit = {
        documentType = KycDataFactory.KycDoc.AddressVerificationStatus
        ixrerexDocumentController.initRequest(
            intent = "address",
            documentType = "CUSTOM",
            customDocumentCode = "address"
        )
        ixrerexDocumentController.fetchData()
    }

    /**
     * Same as the address flow, with "sow" as intent and custom document code.
     */
    private fun handleIxrerexSowFlow(): (Pair<KycDataFactory.KycDoc, DocumentStatus?>) -> Unit ={
        documentType = KycDataFactory.KycDoc.SowVerificationStatus
        ixrerexDocumentController.initRequest(
            intent = "sow",
            documentType = "CUSTOM",
            customDocumentCode = "sow"
        )
        ixrerexDocumentController.fetchData()
    }

    /**
     * Same as the address flow, with "otherdocs" as intent and custom document code.
     */
    private fun handleIxrerexOtherDocFlow(): (Pair<KycDataFactory.KycDoc, DocumentStatus?>) -> Unit = {
        documentType = KycDataFactory.KycDoc.OtherDocsVerificationStatus
        ixrerexDocumentController.initRequest(
            intent = "otherdocs",
            documentType = "CUSTOM",
            customDocumentCode = "otherdocs"
        )
        ixrerexDocumentController.fetchData()
    }

    /**
     * Stores the card id for the screen and sends it as a string together with the card's KYC
     * status.
     */
    private fun handleIxrerexCard(): (Pair<Int?, Int>) -> Unit = {
        cardId = it.first
        documentType = KycDataFactory.KycDoc.CardVerificationStatus
        ixrerexCardController.initRequest(
            cardId = it.first?.toString(),
            cardKycStatus = it.second
        )
        ixrerexCardController.fetchData()
    }

    // Each stream is keyed by its hash code so that a new subscription replaces the old one
    private fun initDisposables() {
        val kycResponse = kycController.response
        val kycKey = kycResponse.hashCode().toString()
        disposables[kycKey]?.dispose()
        disposables[kycKey] = kycResponse.subscribe { data ->
            cashedData = data
            // The response is cached before the models are built, so later calls to updateView can
            // rebuild from it.
            fillModels(data!!)
        }

        val ixrerexIdResponse = getIxrerexIDController.response
        val ixrerexIdKey = ixrerexIdResponse.hashCode().toString()
        disposables[ixrerexIdKey]?.dispose()
        disposables[ixrerexIdKey] = ixrerexIdResponse.subscribe {
            // Stored so that updateIxrerexVerification can send it back with the result.
            transactionId = it.ixrerexResult?.transactionId
            sdkToken = it.ixrerexResult?.sdkToken
            streamConfiguration = it

            // Posted before the access token is stored just below. Because postValue delivers on
            // the main thread later, the observer reads sdkToken and accessToken after they are
            // set only if that delivery comes after this block.
            initIxrerexForFlow.postValue(KycDataFactory.KycDoc.IdVerificationStatus)

            accessToken = it.accessToken
            updateView(enabledLoading = false)
        }

        val ixrerexDocumentResponse = ixrerexDocumentController.response
        val ixrerexDocumentKey = ixrerexDocumentResponse.hashCode().toString()
        disposables[ixrerexDocumentKey]?.dispose()
        disposables[ixrerexDocumentKey] = ixrerexDocumentResponse.subscribe {
            transactionId = it.ixrerexResult?.transactionId
            sdkToken = it.ixrerexResult?.sdkToken
            streamConfiguration = it

            // The address, SOW and other-docs flows all use this controller, so every document
            // response posts AddressVerificationStatus; documentType holds the kind that was
            // clicked.
            initIxrerexForFlow.postValue(KycDataFactory.KycDoc.AddressVerificationStatus)

            accessToken = it.accessToken
            updateView(enabledLoading = false)
        }

        val ixrerexCardResponse = ixrerexCardController.response
        val ixrerexCardKey = ixrerexCardResponse.hashCode().toString()
        disposables[ixrerexCardKey]?.dispose()
        disposables[ixrerexCardKey] = ixrerexCardResponse.subscribe {
            transactionId = it.ixrerexResult?.transactionId
            sdkToken = it.ixrerexResult?.sdkToken
            streamConfiguration = it

            initIxrerexForFlow.postValue(KycDataFactory.KycDoc.CardVerificationStatus)

            accessToken = it.accessToken
            updateView(enabledLoading = false)
        }

        val postIxrerexResponse = postIxrerexVerificationController.response
        val postIxrerexKey = postIxrerexResponse.hashCode().toString()
        disposables[postIxrerexKey]?.dispose()
        disposables[postIxrerexKey] = postIxrerexResponse.subscribe {
            // Reloads the KYC details after a verification result is posted, which also
            // re-subscribes every stream.
            fetchData()
        }
    }

    /**
     * Reading a lazy controller here creates it if it was never used, and then destroys it.
     */
    private fun removeObservations() {
        kycController.destroy()
        getIxrerexIDController.destroy()
        ixrerexDocumentController.destroy()
        ixrerexCardController.destroy()
        postIxrerexVerificationController.destroy()
    }

    /**
     * parseResponse returns the summary, the Ixrerex documents and the cards model. Its callback
     * logs the GA4 success event only when validKyc is true, and a null or false value logs
     * nothing.
     */
    private fun fillModels(
        data: LCCPDetailsResponse,
        enabledLoading: Boolean = false){
        val (kycSummaryModel, ixrerexDocs, cardsViewModel) = dataFactory.parseResponse(data , enabledLoading){ validKyc ->
            if (validKyc == true){
                GA4Analytics.trackGA4Event(
                    eventName = GA4EventName.kyc_verification_success,
                    screen_name = GA4ScreenName.Sportsbook)
            }
        }
        // A null cards model from parsing keeps the previous cards model instead of clearing it.
        viewFactoryModel = viewFactoryModel.copy(kycSummaryModel, ixrerexDocs, cardsViewModel ?: viewFactoryModel.cardsViewModel)
        postData()
    }
}
