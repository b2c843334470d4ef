/*
 * Runs the account form built from the server's registration structure and sends the account
 * request. Field updates are stored by sysname and the form is rebuilt after each one. The button
 * is enabled when each required item is validated and no request is running. Proceed calls
 * createAccount, which sends the map through a RegisterController. On success it posts true
 * through accountCreation; on a refusal it turns the answer's field errors into Errors for the
 * data factory, posts false and rebuilds the form.
 */
package norbevel.novi.sportsbook.ui.viewmodels.registration

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.JsonElement
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.RegisterInitialDataFactory
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInitialViewItem
import norbevel.novi.sportsbook.fragments.registration.pipelines.ClickableTerms
import norbevel.novi.sportsbook.pipelines.RegistrationPipeLines
import novi.bluebrown.library.account.controllers.RegisterController
import novi.bluebrown.library.account.models.Errors
import novi.bluebrown.library.account.models.RegistrationErrorFields
import novi.bluebrown.library.account.models.ServerRegisterModel

/**
 * The first registration step: the account form built from the registration structure, the
 * values the user typed (validated by the form as they change) and the account creation.
 */
class RegistrationInitialViewModel(
    application: Application,
    pipeLines: RegistrationPipeLines,
    private val dataFactory: RegisterInitialDataFactory
) : BaseViewModel<RegistrationPipeLines, RegistrationInitialViewItem>(application, pipeLines) {

    /**
     * Holds the last validation result and value for each sysname. Updates without a sysname are
     * dropped.
     */
    private val validationMap = HashMap<String, RegisterValidationFields>()
    private var serverRegisterModel: ServerRegisterModel? = null
    /**
     * Is true while a request is running. While true it disables the button, shows the button's
     * loader and makes createAccount return early.
     */
    private var isLoading = false

    /**
     * Created only when createAccount first runs.
     */
    private val registerController by lazy { RegisterController() }

    private val accountCreation = SingleLiveEvent<Boolean>()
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
     * Follows the form's field changes and its proceed button while the owner lives.
     */
    fun startObserverWithLifeCycle(owner: LifecycleOwner) {
        // Removing earlier observers first keeps a repeated call for the same owner from handling
        // each update twice.
        pipelines.registrationItemUpdate.removeObservers(owner)
        pipelines.registrationItemUpdate.observe(owner) { update ->
            update.item.sysname?.let { sysname ->
                validationMap[sysname] =
                    RegisterValidationFields(update.validationField.isValidated, update.validationField.value)
            }
            postViewItem()
        }
        pipelines.registrationProceed.removeObservers(owner)
        pipelines.registrationProceed.observe(owner) { createAccount() }
    }

    private fun postViewItem() {
        val items = dataFactory.manageRegistrationData(serverRegisterModel, validationMap)
        // A required item passes only with a validated entry under its sysname. The item's
        // isVerified flag ignores loading, but the button's flag also needs no request to be
        // running.
        val isVerified = items.filter { it.isRequired }.all { item ->
            item.sysname?.let { validationMap[it]?.isValidated } == true
        }
        handleViewModelState(
            ViewState.Loaded(
                RegistrationInitialViewItem(
                    items = items,
                    isVerified = isVerified,
                    buttonModel = ButtonModelLogin(
                        isVerified = isVerified && !isLoading,
                        buttonLabel = getApplication<Application>().getString(R.string.registration_create_account),
                        isLoading = isLoading
                    )
                )
            )
        )
    }

    /**
     * Sends the form; a refused form comes back with the errors of its fields.
     */
    private fun createAccount() {
        // Only a running request blocks a new one.
        if (isLoading) return
        isLoading = true
        // The form is posted before the request so the loading, disabled button shows at once.
        postViewItem()
        val response = registerController.response
        // Keying by the response stream's hash and disposing any earlier subscription under that
        // key leaves one subscriber for the answer.
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { (model, error) ->
            isLoading = false
            // Success needs no error and success true. Anything else, including a null model, goes
            // to the error branch.
            if (error == null && model?.success == true) {
                accountCreation.postValue(true)
            } else {
                // manageErrors runs before postViewItem, so the rebuilt form is made after the
                // errors were handed to the data factory with the map.
                dataFactory.manageErrors(model?.fieldErrors.toErrors(model?.message), validationMap)
                accountCreation.postValue(false)
            }
            postViewItem()
        }
        // The request is built from the current map only after the subscription above is in place.
        registerController.initRequest(dataFactory.createRequest(validationMap))
        registerController.fetchData()
    }

    /**
     * The field errors of a refused registration: a list of {key, message}, or an object with
     * such a "fields" list. Without field errors the message is reported on its own.
     */
    private fun JsonElement?.toErrors(message: String?): Errors {
        val gson = Gson()
        // The JSON is read in one of three shapes. A null element gives null. An array is parsed
        // item by item as RegistrationErrorFields. An object with a "fields" key is parsed as
        // Errors and its fields are taken. Any other shape gives null.
        val fields = when {
            this == null || isJsonNull -> null
            isJsonArray -> asJsonArray.map { gson.fromJson(it, RegistrationErrorFields::class.java) }
            isJsonObject && asJsonObject.has("fields") -> gson.fromJson(this, Errors::class.java).fields
            else -> null
        }
        // A null result from above becomes a single error with no key that carries the message,
        // for example one entry holding only the server's text. An empty array stays an empty
        // list, so the message is not used in that case.
        return Errors(fields ?: listOf(RegistrationErrorFields(null, message)))
    }

    fun observeAccountCreation(owner: LifecycleOwner, observer: Observer<Boolean>) {
        accountCreation.observe(owner, observer)
    }

    fun observeClickableTerms(owner: LifecycleOwner, observer: Observer<ClickableTerms>) {
        clickableTerms.observe(owner, observer)
    }

    fun observeGoToLogin(owner: LifecycleOwner, observer: Observer<Boolean>) {
        goToLogin.observe(owner, observer)
    }

    /**
     * After the base cleanup, the owner is detached from the three events and from the two
     * pipelines observed in startObserverWithLifeCycle.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        listOf(accountCreation, clickableTerms, goToLogin).forEach { it.removeObservers(owner) }
        pipelines.registrationItemUpdate.removeObservers(owner)
        pipelines.registrationProceed.removeObservers(owner)
    }
}
