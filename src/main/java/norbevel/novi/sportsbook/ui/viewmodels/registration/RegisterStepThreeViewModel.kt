/*
 * Runs the last registration form and sends the account request. Field updates from the pipelines
 * are stored by sysname and the form is rebuilt after each one. The button is enabled only when
 * every sysname that the data factory lists as required is validated and no request is running.
 * Proceed calls submit, which sends the request through a RegisterController and reports the
 * outcome through createAccount; tapped terms links are passed on through clickableTerms.
 */
package norbevel.novi.sportsbook.ui.viewmodels.registration

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.RegisterStepThreeDataFactory
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.pipelines.ClickableTerms
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepThreePipeLines
import norbevel.novi.sportsbook.fragments.registration.view_items.RegistrationStepThreeViewItem
import novi.bluebrown.library.account.controllers.RegisterController
import novi.bluebrown.library.account.models.ServerRegisterModel

/**
 * The last registration form: the terms the user must accept and the offers agreement. Proceeding
 * creates the account.
 */
class RegisterStepThreeViewModel(
    application: Application,
    pipeLines: RegistrationStepThreePipeLines,
    private val dataFactory: RegisterStepThreeDataFactory
) : BaseViewModel<RegistrationStepThreePipeLines, RegistrationStepThreeViewItem>(application, pipeLines) {

    /**
     * Holds the last validation result and value for each sysname. A newer update replaces the
     * older one, and updates without a sysname are dropped.
     */
    private val validationMap = HashMap<String, RegisterValidationFields>()
    private var serverRegisterModel: ServerRegisterModel? = null
    /**
     * Is true from the moment the request is sent until its answer arrives. While true it disables
     * the button, shows the button's loader and blocks a second submit.
     */
    private var isLoading = false

    /**
     * Created only when submit first runs.
     */
    private val registerController by lazy { RegisterController() }

    private val clickableTerms = SingleLiveEvent<ClickableTerms>()
    private val createAccount = SingleLiveEvent<Boolean?>()

    /**
     * Builds the form for the registration structure the server sent.
     */
    fun getRegisterStructure(model: ServerRegisterModel) {
        serverRegisterModel = model
        postViewItem()
    }

    /**
     * Follows the form's events while the owner lives: the check boxes, the terms links and the
     * proceed button.
     */
    fun startObserverWithLifeCycle(owner: LifecycleOwner) {
        // Removing earlier observers first means a repeated call for the same owner does not
        // handle each event twice.
        pipelines.registrationItemUpdate.removeObservers(owner)
        pipelines.registrationItemUpdate.observe(owner) { update ->
            update.item.sysname?.let { sysname ->
                validationMap[sysname] =
                    RegisterValidationFields(update.validationField.isValidated, update.validationField.value)
            }
            postViewItem()
        }
        pipelines.clickableTerms.removeObservers(owner)
        pipelines.clickableTerms.observe(owner) { clickableTerms.postValue(it) }
        pipelines.registrationProceed.removeObservers(owner)
        pipelines.registrationProceed.observe(owner) { submit() }
    }

    /**
     * The required sysnames come from the data factory, not from the built items. A listed sysname
     * with no entry in the map fails, and an empty list gives true.
     */
    private fun isFormValid(): Boolean =
        dataFactory.requiredSysnames(serverRegisterModel).all { validationMap[it]?.isValidated == true }

    private fun postViewItem() {
        val buttonModel = ButtonModelLogin(
            isVerified = isFormValid() && !isLoading,
            buttonLabel = getApplication<Application>().getString(R.string.registration_create_account),
            isLoading = isLoading
        )
        handleViewModelState(
            ViewState.Loaded(dataFactory.manageRegistrationData(serverRegisterModel, validationMap, buttonModel))
        )
    }

    /**
     * Creates the account once the terms are accepted; the answer is posted as true (created) or
     * false (refused).
     */
    private fun submit() {
        // Taps are ignored while a request is running or while the form does not pass, so a burst
        // of taps sends at most one request.
        if (isLoading || !isFormValid()) return
        isLoading = true
        // The form is posted before the request so the button turns disabled and loading at once.
        postViewItem()
        val response = registerController.response
        // The subscription is keyed by the hash of the response stream, and any earlier
        // subscription under that key is disposed. This leaves one subscriber, so repeated submits
        // do not deliver the answer more than once.
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { (model, error) ->
            isLoading = false
            // Only an answer with no error and success true counts as created. An error, a null
            // model or success false all post false.
            createAccount.postValue(error == null && model?.success == true)
            postViewItem()
        }
        // The subscription above is already in place before the request is built and sent.
        registerController.initRequest(dataFactory.createRequest(validationMap))
        registerController.fetchData()
    }

    fun observeClickableTerms(owner: LifecycleOwner, observer: Observer<ClickableTerms>) {
        clickableTerms.observe(owner, observer)
    }

    fun observeCreateAccount(owner: LifecycleOwner, observer: Observer<Boolean?>) {
        createAccount.observe(owner, observer)
    }

    /**
     * After the base cleanup, the owner is detached from both of this model's events and from the
     * three pipelines it observed.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        clickableTerms.removeObservers(owner)
        createAccount.removeObservers(owner)
        listOf(pipelines.registrationItemUpdate, pipelines.clickableTerms, pipelines.registrationProceed)
            .forEach { it.removeObservers(owner) }
    }
}
