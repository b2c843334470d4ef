/*
 * Keeps the first registration form in step with what the user types. After getRegisterStructure
 * stores the server's structure, startObserverWithLifeCycle subscribes to the form's pipelines.
 * Each field update is recorded by sysname, and then the whole form is rebuilt and posted; the
 * continue button is enabled only while every required item passes. Taps on terms links, the login
 * link and proceed are passed on as one-shot events, which the screen reads through the observe
 * methods. stopObservation detaches all of these for an owner.
 */
package norbevel.novi.sportsbook.ui.viewmodels.registration

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.RegisterStepOneDataFactory
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.pipelines.ClickableTerms
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepOnePipeLines
import norbevel.novi.sportsbook.fragments.registration.view_items.RegistrationFormViewItem
import novi.bluebrown.library.account.models.ServerRegisterModel

/**
 * The first registration form: its fields, the values the user typed and whether they all pass,
 * which lets the user go on to the next step.
 */
class RegisterStepOneViewModel(
    application: Application,
    pipeLines: RegistrationStepOnePipeLines,
    private val dataFactory: RegisterStepOneDataFactory
) : BaseViewModel<RegistrationStepOnePipeLines, RegistrationFormViewItem>(application, pipeLines) {

    /**
     * Holds the last validation result and value for each field sysname. A newer update for the
     * same sysname replaces the older entry, and updates without a sysname are dropped.
     */
    private val validationMap = HashMap<String, RegisterValidationFields>()
    /**
     * Stays null until getRegisterStructure runs, so any form built before that passes null to the
     * data factory.
     */
    private var serverRegisterModel: ServerRegisterModel? = null

    private val firstStepValidation = SingleLiveEvent<Boolean>()
    private val clickableTerms = SingleLiveEvent<ClickableTerms>()
    private val goToLogin = SingleLiveEvent<Boolean>()

    /**
     * Builds the form for the registration structure the server sent.
     */
    fun getRegisterStructure(model: ServerRegisterModel) {
        serverRegisterModel = model
        postViewItem()
    }

    /**
     * Follows the form's events while the owner lives: field changes, links, the login link and
     * the proceed button.
     */
    fun startObserverWithLifeCycle(owner: LifecycleOwner) {
        // Removing this owner's earlier observers first means a second call does not add another
        // callback, which would record and post every update twice.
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
        pipelines.goToLoginEvent.removeObservers(owner)
        pipelines.goToLoginEvent.observe(owner) { goToLogin.postValue(it) }
        pipelines.registrationProceed.removeObservers(owner)
        // Proceed does not move on by itself; it only posts whether the form passes at that
        // moment, and the screen acts on the answer.
        pipelines.registrationProceed.observe(owner) { firstStepValidation.postValue(isFormValid()) }
    }

    /**
     * A required item passes only when its sysname has a validated entry, so a required item with
     * no sysname or no entry fails. Example: if email and password are required and the map holds
     * only email as validated, the result is false. With no required items the result is true.
     */
    private fun isFormValid(): Boolean =
        dataFactory.manageRegistrationData(serverRegisterModel, validationMap)
            .filter { it.isRequired }
            .all { item -> item.sysname?.let { validationMap[it]?.isValidated } == true }

    private fun postViewItem() {
        // The full item list is rebuilt from the current map on every change, and the button's
        // state comes from the same map, so the list and the button always agree.
        handleViewModelState(
            ViewState.Loaded(
                RegistrationFormViewItem(
                    items = dataFactory.manageRegistrationData(serverRegisterModel, validationMap),
                    buttonModel = ButtonModelLogin(
                        isVerified = isFormValid(),
                        buttonLabel = getApplication<Application>().getString(R.string.registration_continue)
                    )
                )
            )
        )
    }

    fun observeFirstStepValidation(owner: LifecycleOwner, observer: Observer<Boolean>) {
        firstStepValidation.observe(owner, observer)
    }

    fun observeClickableTerms(owner: LifecycleOwner, observer: Observer<ClickableTerms>) {
        clickableTerms.observe(owner, observer)
    }

    fun observeGoToLogin(owner: LifecycleOwner, observer: Observer<Boolean>) {
        goToLogin.observe(owner, observer)
    }

    /**
     * After the base cleanup, this owner is detached from this model's three events and from the
     * four pipelines subscribed in startObserverWithLifeCycle.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        listOf(firstStepValidation, clickableTerms, goToLogin).forEach { it.removeObservers(owner) }
        listOf(
            pipelines.registrationItemUpdate, pipelines.clickableTerms,
            pipelines.goToLoginEvent, pipelines.registrationProceed
        ).forEach { it.removeObservers(owner) }
    }
}
