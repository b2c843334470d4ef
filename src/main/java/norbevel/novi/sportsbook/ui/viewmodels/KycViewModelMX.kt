/*
 * Runs a two-step KYC flow in which step one covers tax data and step two covers the address, and
 * each step ends with an Ixrerex scan. A details response from kycController is stored, each
 * step's StateOfTheView is recomputed from it, and KycDataFactoryMX turns it into the Loaded view
 * state. A step button click uses that step's state to choose between submitting the entered
 * fields and going straight to an Ixrerex configuration request. A successful submit asks for the
 * ID configuration after step one and the address document configuration after step two. Each
 * configuration response sets transactionId, sdkToken and accessToken and is posted to
 * streamConfiguration; the posted scan result then triggers fetchData, which reloads the screen.
 * Handlers exist only once observe has subscribed them, so responses from controllers that answer
 * before that are not handled here.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.KycDataFactoryMX
import norbevel.novi.sportsbook.models.account_menu.kyc.KycButtonsBinderModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycErrorFieldsStepOne
import norbevel.novi.sportsbook.models.account_menu.kyc.KycErrorFieldsStepTwo
import norbevel.novi.sportsbook.models.account_menu.kyc.RegisterFieldsKycStepOne
import norbevel.novi.sportsbook.models.account_menu.kyc.RegisterFieldsKycStepTwo
import io.reactivex.subjects.Subject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import novi.bluebrown.library.account.controllers.GetIxrerexIDController
import novi.bluebrown.library.account.controllers.ixrerex.IxrerexCardController
import novi.bluebrown.library.account.controllers.ixrerex.IxrerexDocumentController
import novi.bluebrown.library.account.controllers.ixrerex.PostIxrerexVerificationController
import novi.bluebrown.library.account.controllers.userAccount.kyc.KYCController
import novi.norbevel.library.account.controllers.userAccount.kyc.KYCControllerStepOne
import novi.norbevel.library.account.controllers.userAccount.kyc.KYCControllerStepTwo
import novi.norbevel.library.account.models.DocumentStatus
import novi.bluebrown.library.account.models.IxrerexConfiguration
import novi.bluebrown.library.account.models.IxrerexResult
import novi.norbevel.library.account.models.KycSubmitResponse
import novi.norbevel.library.account.models.LCCPDetailsResponse
import novi.norbevel.library.account.models.MultipleRequestIxrerexVerificationPath
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Drives the two-step KYC form (tax data, then address) and the Ixrerex scan that follows each step.
 * Each step keeps its own StateOfTheView, which decides both the widgets shown and what the step
 * button does.
 */
class KycViewModelMX(app: VelbetecApplication) : BaseViewModel(app), KoinComponent {
    /**
     * Injected through Koin; parses responses into widgets, computes step states and maps submit
     * errors into the error holders.
     */
    private val dataFactory: KycDataFactoryMX by inject()
    /**
     * Latest details response. postData re-parses it with the current states and does nothing
     * while it is still null.
     */
    private var kycResponse: LCCPDetailsResponse? = null
    /**
     * Holds the values and per-field validity written by validate; step one's nationality comes
     * from updateNationalityValue instead.
     */
    private var registerFieldsKycStepOne = RegisterFieldsKycStepOne()
    private var registerFieldsKycStepTwo = RegisterFieldsKycStepTwo()

    /**
     * Filled in place by the factory after a failed submit and passed to every later parse; these
     * holders are never replaced here.
     */
    private var kycResponseErrorStepOne = KycErrorFieldsStepOne()
    private var kycResponseErrorStepTwo = KycErrorFieldsStepTwo()

    // KYC controllers
    private val kycControllerStepOne: KYCControllerStepOne by lazy { KYCControllerStepOne() }

    /**
     * Submits the six address values; its response decides between showing step two errors and
     * requesting the address document configuration.
     */
    private val kycControllerStepTwo: KYCControllerStepTwo by lazy { KYCControllerStepTwo() }

    /**
     * Loads the KYC details; its response drives updateStates and the Loaded view state.
     */
    private val kycController: KYCController by lazy { KYCController() }

    // Ixrerex controllers
    private val ixrerexIDController: GetIxrerexIDController by lazy { GetIxrerexIDController() }

    /**
     * Fetches the address document configuration; used by getDocumentsConfiguration.
     */
    private val ixrerexDocumentController: IxrerexDocumentController by lazy { IxrerexDocumentController() }

    /**
     * Fetches the configuration for a card scan; used by getCardConfiguration through cardAction.
     */
    private val ixrerexCardController: IxrerexCardController by lazy { IxrerexCardController() }

    /**
     * Posts the scan outcome; its response only triggers a fresh fetchData.
     */
    private val postIxrerexVerificationController: PostIxrerexVerificationController by lazy { PostIxrerexVerificationController() }

    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var path: MultipleRequestIxrerexVerificationPath

    /**
     * Fed by the ID, document and card configuration handlers with postValue, so any thread may
     * write it; stopObservation resets it to null.
     */
    private val streamConfiguration = MutableLiveData<IxrerexConfiguration>()
    /**
     * Stays null until a Ixrerex configuration response arrives; updateIxrerexVerification then sends
     * 0 instead.
     */
    private var transactionId: Long? = null
    /**
     * Copied from the last configuration response; it becomes null when that response carries no
     * ixrerexResult.
     */
    var sdkToken: String? = null
        private set

    /**
     * Recomputed from the field validity flags on every validate call; nothing else reads them.
     */
    private var enabledStepOne: Boolean = false
    private var enabledStepTwo: Boolean = false
    /**
     * Taken from the last configuration response, like sdkToken.
     */
    var accessToken: String? = null
        private set
    /**
     * Set only by cardAction, and only for cards whose status is neither OK nor PENDING.
     */
    var cardId: Int? = null
        private set

    /**
     * Both stay Empty until the first details response, so buttons do nothing before then.
     */
    private var stateStepOne = StateOfTheView.Empty
    private var stateStepTwo = StateOfTheView.Empty
    /**
     * Each configuration request sets this before fetching, so it tells which kind of scan the
     * next posted configuration belongs to.
     */
    var documentType = KycDataFactoryMX.DocumentType.UNKNOWN
        private set
    /**
     * Fixed value exposed to callers; nothing in this class reads it.
     */
    val dataCenter = "EU"

    /**
     * Sends the scan outcome; a null transactionId is sent as 0, e.g. when no configuration
     * response has arrived yet.
     */
    fun updateIxrerexVerification(
        requestPath: MultipleRequestIxrerexVerificationPath,
        accountId: String,
        transactionStatus: String,
        scanReference: String,
        accessToken: String?,
        errorCode: String?,
        cardId: Int?,
    ) {
        postIxrerexVerificationController.initRequest(
            requestPath,
            accountId,
            transactionStatus,
            transactionId ?: 0,
            scanReference,
            accessToken,
            errorCode,
            cardId
        )
        // When its response arrives, the handler set in observe calls fetchData, so the screen is
        // rebuilt from fresh details.
        postIxrerexVerificationController.fetchData()
    }

    /**
     * The observer also receives the null that stopObservation posts.
     */
    fun observeConfiguration(lifecycleOwner: LifecycleOwner, observer: Observer<IxrerexConfiguration>) {
        streamConfiguration.observe(lifecycleOwner, observer)
    }

    override fun fetchData() {
        // Results come back through the kycController subscription made in observe, not through a
        // return value.
        kycController.fetchData()
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<ViewState>) {
        // The base class attaches the ViewState observer; the subscriptions below feed viewState
        // and streamConfiguration.
        super.observe(owner, observer)

        // Subscribe to the KYC details response
        val kycSubjet = kycController.response as Subject<LCCPDetailsResponse>
        // Subscriptions are keyed by the subject's hash code. Calling observe again, for example
        // on re-attach, replaces the handler instead of stacking a second one that would parse and
        // post every response twice.
        disposables[kycSubjet.hashCode().toString()]?.dispose() //Dispose any previous subscription to this subject
        disposables[kycSubjet.hashCode().toString()] =
            kycSubjet.subscribe { it: LCCPDetailsResponse ->
                kycResponse = it
                //This will set the states of the view to display the correct widget depending on the response
                updateStates(it)
                // States must be updated first, because the parse uses them to choose the widgets
                // for each step.
                val result = dataFactory.parseResponse(
                    it,
                    stateStepOne,
                    stateStepTwo,
                    kycResponseErrorStepOne,
                    kycResponseErrorStepTwo,
                    registerFieldsKycStepOne.nationalityValue
                )

                // Assigned on whatever thread the subject emits on.
                viewState = 
                        ViewState.Loaded(result)
                
            }

        // STEP ONE : Tax and nationality
        val stepOneSubject = kycControllerStepOne.response as Subject<KycSubmitResponse>
        // Same keyed replacement as for the details subject.
        disposables[stepOneSubject.hashCode().toString()]?.dispose()
        disposables[stepOneSubject.hashCode().toString()] =
            stepOneSubject.subscribe { it: KycSubmitResponse ->
                // On failure show the step one errors, otherwise request the Ixrerex ID configuration
                if (it.success == false) {
                    dataFactory.manageFirstStepErrors(it, kycResponseErrorStepOne)
                    // Setting Error and re-parsing shows the step one errors without a new details
                    // fetch; no button action matches the Error state.
                    stateStepOne = StateOfTheView.Error
                    postData()
                } else {
                    // Step one passed, so the ID scan configuration is requested; its reply
                    // arrives in the ixrerexIDController handler below.
                    getIdConfiguration()
                }

            }

        // STEP TWO : Address
        val stepTwoSubject = kycControllerStepTwo.response as Subject<KycSubmitResponse?>
        // A null response, or one whose success is true or null, goes to the else branch and
        // continues to the address document configuration.
        disposables[stepTwoSubject.hashCode().toString()]?.dispose()
        disposables[stepTwoSubject.hashCode().toString()] =
            stepTwoSubject.subscribe {
                //We will only proceed to complete the document if the fields are OK
                if (it?.success == false) {
                    // The response is non-null here, because `it?.success == false` is only true
                    // for a non-null response.
                    dataFactory.manageSecondStepErrors(it!!, kycResponseErrorStepTwo)
                    stateStepTwo = StateOfTheView.Error
                    postData()
                } else {
                    getDocumentsConfiguration()
                }
            }

        // Request IXREREX ID configuration
        val ixrerexIdSubscription = ixrerexIDController.response as Subject<IxrerexConfiguration>
        // The configuration handlers below share the same four steps; keying them by subject hash
        // code keeps one handler per controller.
        disposables[ixrerexIdSubscription.hashCode().toString()]?.dispose()
        disposables[ixrerexIdSubscription.hashCode().toString()] = ixrerexIdSubscription.subscribe {
            // The transaction id is kept for updateIxrerexVerification; it falls back to 0 there
            // when absent.
            transactionId = it.ixrerexResult?.transactionId
            sdkToken = it.ixrerexResult?.sdkToken
            streamConfiguration.postValue(it)
            accessToken = it.accessToken
        }

        // Request IXREREX DOCUMENT configuration
        val ixrerexDocumentSubscription =
            ixrerexDocumentController.response as Subject<IxrerexConfiguration>
        // getDocumentsConfiguration subscribes to this same subject again under the same key, so
        // it replaces this handler with an identical one rather than adding one.
        disposables[ixrerexDocumentSubscription.hashCode().toString()]?.dispose()
        disposables[ixrerexDocumentSubscription.hashCode().toString()] =
            ixrerexDocumentSubscription.subscribe {
                transactionId = it.ixrerexResult?.transactionId
                sdkToken = it.ixrerexResult?.sdkToken
                streamConfiguration.postValue(it)
                accessToken = it.accessToken
            }

        // Subscribe the result of the Ixrerex Verification update
        val ixrerexVerificationSubscription =
            postIxrerexVerificationController.response as Subject<IxrerexResult?>
        // The response content is ignored; any emission triggers a refetch.
        disposables[ixrerexVerificationSubscription.hashCode().toString()]?.dispose()
        disposables[ixrerexVerificationSubscription.hashCode().toString()] =
            ixrerexVerificationSubscription.subscribe {
                //This will ask for the data again refreshing the screen
                fetchData()
            }
    }

    /**
     * The null is posted after the owner's observers are removed, so this owner never sees it, but
     * the stored value is reset for the next observer.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        streamConfiguration.removeObservers(owner)
        // Clears the last configuration so that an observer attached later does not replay a stale
        // scan.
        streamConfiguration.postValue(null)
    }

    /**
     * Re-parses the cached details with the current states, errors and nationality on an IO
     * coroutine; before the first details response it does nothing.
     */
    override fun postData() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = kycResponse
            if(response != null)
            viewState = ViewState.Loaded(dataFactory.parseResponse(response,
                stateStepOne,
                stateStepTwo,
                kycResponseErrorStepOne,
                kycResponseErrorStepTwo,
                registerFieldsKycStepOne.nationalityValue))
        }
    }

    /**
     * This function sets the correct state for the views
     */
    private fun updateStates(data: LCCPDetailsResponse) {
        // Step one state comes from the tax id, CURP and ID verification status; step two state
        // comes from the zip code and address verification status. This overwrites any Validated
        // or Error state set locally.
        stateStepOne = dataFactory.checkState(
                data.fields?.taxId,
                data.fields?.curp,
                data.documentsVerification.idVerificationStatus()
        )
        stateStepTwo = dataFactory.checkState(
                data.fields?.zipCode,
                data.documentsVerification.addressVerificationStatus()
        )
    }

    /**
     * Each value string equals its constant name; validate compares the incoming sysname against
     * these values.
     */
    enum class FieldSyName(val value: String) {
        TaxId("TaxId"),
        Curp("Curp"),
        JobTitle("JobTitle"),
        ZipCode("ZipCode"),
        City("City"),
        StreetName("StreetName"),
        StreetNumber("StreetNumber"),
        District("District"),
        Municipality("Municipality")
    }

    /**
     * Runs every button action whose condition matches the clicked button
     */
    fun buttonClicked(): (Pair<KycDataFactoryMX.ButtonSyName, KycButtonsBinderModel.KycButtonState>) -> Unit = {

        val stepOneCallThenIxrerex: (KycDataFactoryMX.ButtonSyName) -> Boolean = { name ->
            name == KycDataFactoryMX.ButtonSyName.StepOne && stateStepOne == StateOfTheView.Validated
        }
        val stepOneMakeCallForCurpThenIxrerex: (KycDataFactoryMX.ButtonSyName) -> Boolean = { name ->
            name == KycDataFactoryMX.ButtonSyName.StepOne && stateStepOne == StateOfTheView.PreFilledNotCurp
        }
        val stepTwoCallThenIxrerex: (KycDataFactoryMX.ButtonSyName) -> Boolean = { name ->
            name == KycDataFactoryMX.ButtonSyName.StepTwo && stateStepTwo == StateOfTheView.Validated
        }
        val stepOneNoCallThenIxrerex: (KycDataFactoryMX.ButtonSyName) -> Boolean = { name ->
            name == KycDataFactoryMX.ButtonSyName.StepOne && stateStepOne == StateOfTheView.PreFilled
        }
        val stepTwoNoCallThenIxrerex: (KycDataFactoryMX.ButtonSyName) -> Boolean = { name ->
            name == KycDataFactoryMX.ButtonSyName.StepTwo && stateStepTwo == StateOfTheView.PreFilled
        }

        val buttonActions = mutableListOf(
            Pair(stepOneCallThenIxrerex, stepOneButtonActions()),
            Pair(stepOneMakeCallForCurpThenIxrerex, stepOneButtonActionsForCurp(kycResponse)),
            Pair(stepTwoCallThenIxrerex, stepTwoButtonActions()),
            Pair(stepOneNoCallThenIxrerex, stepOneButtonActionsWithPrefilledValues()),
            Pair(stepTwoNoCallThenIxrerex, stepTwoButtonActionsWithPrefilledValues()))

        it.let { state ->
            buttonActions.forEach { action ->
                if (action.first(state.first))
                    // At most one predicate matches, because each one requires a distinct button
                    // and state pair. Example: StepOne with stateStepOne PreFilledNotCurp only
                    // sends the prefilled tax id, nationality and job title with the entered CURP;
                    // StepOne with PreFilled only requests the ID configuration. Empty, Error,
                    // Pending and Verified match nothing, so the click has no effect. The list is
                    // rebuilt on each click, so the CURP action captures kycResponse as it is at
                    // click time.
                    action.second(state.first)
            }
        }
    }


    /**
     * Stores one field's validity and text, then raises step states. Example: once TaxId and
     * JobTitle have both arrived with success true, stateStepOne becomes Validated and the view is
     * re-parsed; CURP does not count toward enabling step one. A null or unknown sysname updates
     * no field, but the checks below still run.
     */
    fun validate(success: Boolean,
                         text: String?,
                         sysname: String?) {
        sysname.let {
            if (it == FieldSyName.TaxId.value) {
                registerFieldsKycStepOne.rfc = success
                registerFieldsKycStepOne.rfcValue = text
            } else if (it == FieldSyName.Curp.value) {
                registerFieldsKycStepOne.curp = success
                registerFieldsKycStepOne.curpValue = text
            } else if (it == FieldSyName.JobTitle.value) {
                registerFieldsKycStepOne.jobTitle = success
                registerFieldsKycStepOne.jobTitleValue = text
            } else if (it == FieldSyName.ZipCode.value) {
                registerFieldsKycStepTwo.postalCode = success
                registerFieldsKycStepTwo.postalCodeValue = text
            } else if (it == FieldSyName.City.value) {
                registerFieldsKycStepTwo.city = success
                registerFieldsKycStepTwo.cityValue = text
            } else if (it == FieldSyName.StreetName.value) {
                registerFieldsKycStepTwo.streetName = success
                registerFieldsKycStepTwo.streetNameValue = text
            } else if (it == FieldSyName.StreetNumber.value) {
                registerFieldsKycStepTwo.number = success
                registerFieldsKycStepTwo.numberValue = text
            } else if (it == FieldSyName.District.value) {
                registerFieldsKycStepTwo.additionalInfoNeighborhood = success
                registerFieldsKycStepTwo.additionalInfoNeighborhoodValue = text
            } else if (it == FieldSyName.Municipality.value) {
                registerFieldsKycStepTwo.additionalInfoMunicipality = success
                registerFieldsKycStepTwo.additionalInfoMunicipalityValue = text
            }
        }

        // A later false flag does not lower a step that is already Validated; only the next
        // details response resets states, through updateStates.
        enabledStepOne =
                (registerFieldsKycStepOne.rfc && registerFieldsKycStepOne.jobTitle)

        // Step two needs all six address fields valid.
        enabledStepTwo =
                (registerFieldsKycStepTwo.postalCode &&
                        registerFieldsKycStepTwo.city &&
                        registerFieldsKycStepTwo.streetName &&
                        registerFieldsKycStepTwo.number &&
                        registerFieldsKycStepTwo.additionalInfoNeighborhood &&
                        registerFieldsKycStepTwo.additionalInfoMunicipality
                        )

        // The pair holds the step one and step two flags, in that order; each rule below reads one
        // side or both.
        val fieldsConfiguration = Pair(enabledStepOne, enabledStepTwo)

        val updatedStepOneValidation: (Pair<Boolean, Boolean>) -> Boolean = { state -> state.first }
        val updatedStepTwoValidation: (Pair<Boolean, Boolean>) -> Boolean = { state -> state.second }
        val shouldMakePostCall: (Pair<Boolean, Boolean>) -> Boolean = { state -> state.first || state.second }
        val updateToValidateStepOne = updateToValidateStepOne()
        val updateToValidateStepTwo = updateToValidateStepTwo()
        val postData = goToPostData()

        // All matching actions run in list order, so a step's state is set before postData
        // re-parses. Example: (true, false) sets step one to Validated and then posts.
        val possibleActions = listOf(
                Pair(updatedStepOneValidation, updateToValidateStepOne),
                Pair(updatedStepTwoValidation, updateToValidateStepTwo),
                Pair(shouldMakePostCall, postData))

        fieldsConfiguration.let { state ->
            possibleActions.forEach {
                if (it.first(state))
                    it.second(state)
            }
        }

    }

    /**
     * Returns a callback that stores the selected nationality and re-parses the view, so the parse
     * gets the new value.
     */
    fun updateNationalityValue(): (String) -> Unit =
            {nationalityNumberString ->
                registerFieldsKycStepOne.nationalityValue = nationalityNumberString
                postData()
            }

    /**
     * Marks the scan as a card scan, replaces any earlier card handler and requests the
     * configuration. A null cardId is sent as null.
     */
    private fun getCardConfiguration(cardId: Int?, cardStatus: Int) {
        documentType = KycDataFactoryMX.DocumentType.CARD
        val subscription = ixrerexCardController.response as Subject<IxrerexConfiguration>
        disposables[subscription.hashCode().toString()]?.dispose()
        disposables[subscription.hashCode().toString()] = subscription.subscribe {
            transactionId = it.ixrerexResult?.transactionId
            sdkToken = it.ixrerexResult?.sdkToken
            streamConfiguration.postValue(it)
            accessToken = it.accessToken
        }

        ixrerexCardController.initRequest(cardId?.toString(), cardStatus)
        ixrerexCardController.fetchData()
    }

    /**
     * The handler for this controller is set up in observe rather than here.
     */
    private fun getIdConfiguration() {
        documentType = KycDataFactoryMX.DocumentType.ID
        ixrerexIDController.fetchData()
    }

    /**
     * Marks the scan as an address scan, then requests the document configuration with fixed
     * arguments.
     */
    private fun getDocumentsConfiguration() {
        documentType = KycDataFactoryMX.DocumentType.ADDRESS

        val subscription = ixrerexDocumentController.response as Subject<IxrerexConfiguration>
        disposables[subscription.hashCode().toString()]?.dispose()
        disposables[subscription.hashCode().toString()] = subscription.subscribe {
            transactionId = it.ixrerexResult?.transactionId
            sdkToken = it.ixrerexResult?.sdkToken
            streamConfiguration.postValue(it)
            accessToken = it.accessToken
        }

        ixrerexDocumentController.initRequest("address", "CUSTOM", "address")

        ixrerexDocumentController.fetchData()
    }

    /**
     * Cards with status OK or PENDING are ignored. Example: (12, a status other than those two)
     * stores cardId 12 and requests a card configuration with the status number from
     * DocumentStatus.setStatus.
     */
    val cardAction: (Pair<Int, DocumentStatus>) -> Unit = {
        if (it.second != DocumentStatus.OK && it.second != DocumentStatus.PENDING) {
            cardId = it.first
            getCardConfiguration(it.first, DocumentStatus.setStatus(it.second))
        }
    }

    /**
     * These private functions are applied after the fields have been validated
     */

    private fun updateToValidateStepOne(): (Pair<Boolean, Boolean>) -> Unit = {
        stateStepOne = StateOfTheView.Validated
    }

    /**
     * Returned as a validate action; the flag pair it receives is ignored.
     */
    private fun updateToValidateStepTwo(): (Pair<Boolean, Boolean>) -> Unit = {
        stateStepTwo = StateOfTheView.Validated
    }

    /**
     * Wraps postData so validate can run it once when either step is enabled.
     */
    private fun goToPostData(): (Pair<Boolean, Boolean>) -> Unit = {
        postData()
    }

    /**
     * WORKFLOW BUTTONS ACTIONS
     */

    /**
     * This will make the call to validate curp and then will prompt the user to validate ID
     */
    private fun stepOneButtonActions(): (KycDataFactoryMX.ButtonSyName) -> Unit = {
        kycControllerStepOne.initRequest(
                registerFieldsKycStepOne.rfcValue ?: "",
                registerFieldsKycStepOne.curpValue ?: "",
                dataFactory.getNationalityValue().invoke(Pair(registerFieldsKycStepOne.nationalityValue, kycResponse?.fields?.nationalityId)) as String? ?: "",
                registerFieldsKycStepOne.jobTitleValue ?: "")
        kycControllerStepOne.fetchData()
    }

     /**
     * This sends the prefilled tax id, nationality and job title together with the entered CURP
     */
    private fun stepOneButtonActionsForCurp(kycResponse: LCCPDetailsResponse?): (KycDataFactoryMX.ButtonSyName) -> Unit = {
        kycControllerStepOne.initRequest(kycResponse?.fields?.taxId?.preFillValue ?: "",
                registerFieldsKycStepOne.curpValue ?: "",
                kycResponse?.fields?.nationalityId?.preFillValue ?: "",
                kycResponse?.fields?.jobTitle?.preFillValue ?: "")
                kycControllerStepOne.fetchData()
    }

    /**
     * This will make the call to update user data and then will prompt for a document upload
     */
    private fun stepTwoButtonActions(): (KycDataFactoryMX.ButtonSyName) -> Unit = {
        kycControllerStepTwo.initRequest(
                registerFieldsKycStepTwo.postalCodeValue ?: "",
                registerFieldsKycStepTwo.cityValue ?: "",
                registerFieldsKycStepTwo.streetNameValue ?: "",
                registerFieldsKycStepTwo.numberValue ?: "",
                registerFieldsKycStepTwo.additionalInfoNeighborhoodValue ?: "",
                registerFieldsKycStepTwo.additionalInfoMunicipalityValue ?: ""
        )
        kycControllerStepTwo.fetchData()

    }

    /**
     * This will only display Ixrerex modal as data was already set
     */
    private fun stepOneButtonActionsWithPrefilledValues(): (KycDataFactoryMX.ButtonSyName) -> Unit = {
        getIdConfiguration()
    }

    /**
     * Used when step two is PreFilled: the address is not resubmitted and only the document
     * configuration is requested, as the step one prefilled action does for the ID.
     */
    private fun stepTwoButtonActionsWithPrefilledValues(): (KycDataFactoryMX.ButtonSyName) -> Unit = {
        getDocumentsConfiguration()
    }



    /**
     * This enum defines the state of the view depending on the data for each document
     */
    enum class StateOfTheView {
        /**
         * Initial state, and the state of any step before the first details response; no button
         * action matches it.
         */
        Empty,
        /**
         * A step one click sends the prefilled tax id, nationality and job title together with the
         * entered CURP.
         */
        PreFilledNotCurp,
        /**
         * Set by validate or checkState; a click submits the entered values, then continues to the
         * scan.
         */
        Validated,
        /**
         * Set after a failed submit to show errors; the next details response replaces it.
         */
        Error,
        /**
         * A click skips the submit and requests the scan configuration.
         */
        PreFilled,
        /**
         * No button action matches this state; it comes only from checkState.
         */
        Pending,
        /**
         * Like Pending, it only comes from checkState and triggers no button action.
         */
        Verified
    }
}
