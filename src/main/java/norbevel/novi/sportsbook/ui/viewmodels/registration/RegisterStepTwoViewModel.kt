/*
 * Runs the second registration form, whose elements depend on which fields the server's structure
 * contains. Field updates are stored by sysname in validationMap, and dropdown choices are stored
 * by sysname in selectedOptions. After either kind of change, the item list is rebuilt by the data
 * factory from the structure, the map, the chosen options and the element set from configs, and
 * the item list is then posted with a continue button. Proceed posts whether every required item
 * is validated, and terms links are passed on. stopObservation detaches everything for an owner.
 */
package norbevel.novi.sportsbook.ui.viewmodels.registration

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.activities.RegistrationElements
import norbevel.novi.sportsbook.data_factories.RegisterStepTwoDataFactory
import norbevel.novi.sportsbook.data_factories.RegisterStepTwoDataFactory.Sysnames
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.pipelines.ClickableTerms
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepTwoPipeLines
import norbevel.novi.sportsbook.fragments.registration.view_items.RegistrationFormViewItem
import novi.bluebrown.library.account.models.ServerRegisterModel
import novi.norbevel.library.account.models.RegisterOptionModel

/**
 * The second registration form: the personal and document fields the country asks for, the
 * values and dropdown choices the user made, and whether they all pass, which lets the user go on.
 */
class RegisterStepTwoViewModel(
    application: Application,
    pipeLines: RegistrationStepTwoPipeLines,
    private val dataFactory: RegisterStepTwoDataFactory
) : BaseViewModel<RegistrationStepTwoPipeLines, RegistrationFormViewItem>(application, pipeLines) {

    /**
     * Holds the last validation result and value for each sysname. Updates without a sysname are
     * dropped.
     */
    private val validationMap = HashMap<String, RegisterValidationFields>()
    /**
     * Holds the latest dropdown choice for each sysname; a new choice for the same sysname
     * replaces the old one.
     */
    private val selectedOptions = HashMap<String, RegisterOptionModel>()
    /**
     * Stays null until getRegisterStructure runs; until then configs is empty.
     */
    private var serverRegisterModel: ServerRegisterModel? = null

    private val secondStepValidation = SingleLiveEvent<Boolean>()
    private val clickableTerms = SingleLiveEvent<ClickableTerms>()

    /**
     * Builds the form for the registration structure the server sent.
     */
    fun getRegisterStructure(model: ServerRegisterModel) {
        serverRegisterModel = model
        postViewItem()
    }

    /**
     * Follows the form's events while the owner lives: field changes, dropdown choices, links and
     * the proceed button.
     */
    fun startObserverWithLifeCycle(owner: LifecycleOwner) {
        // Removing this owner's earlier observers first keeps a repeated call from handling each
        // event twice.
        pipelines.registrationItemUpdate.removeObservers(owner)
        pipelines.registrationItemUpdate.observe(owner) { update ->
            update.item.sysname?.let { sysname ->
                validationMap[sysname] =
                    RegisterValidationFields(update.validationField.isValidated, update.validationField.value)
            }
            postViewItem()
        }
        pipelines.dropDownSelection.removeObservers(owner)
        pipelines.dropDownSelection.observe(owner) { (sysname, option) ->
            selectedOptions[sysname] = option
            postViewItem()
        }
        pipelines.clickableTerms.removeObservers(owner)
        pipelines.clickableTerms.observe(owner) { clickableTerms.postValue(it) }
        pipelines.registrationProceed.removeObservers(owner)
        // Posts the result of the check at that moment; the screen decides whether to go on.
        pipelines.registrationProceed.observe(owner) { secondStepValidation.postValue(isFormValid()) }
    }

    /**
     * The form's elements, in the order the country's fields come.
     */
    private fun configs(): Set<String> {
        // With no structure, or a structure without fields, the result is an empty set.
        val fields = serverRegisterModel?.fields ?: return emptySet()
        // A linked set keeps insertion order, so the elements come out in the order they are added
        // below, and each element appears once.
        return linkedSetOf<String>().apply {
            fields.gender?.let { add(RegistrationElements.GENDER.value) }
            fields.firstname?.let { add(RegistrationElements.FIRSTNAME.value) }
            fields.lastname?.let { add(RegistrationElements.LASTNAME.value) }
            // Any one of the three date parts is enough to show the birthdate. Example: fields
            // with firstname and year only give FIRSTNAME then BIRTHDATE.
            if (fields.day != null || fields.month != null || fields.year != null) add(RegistrationElements.BIRTHDATE.value)
            // Either the currency or the country field brings in the combined currency and country
            // element.
            if (fields.currencyId != null || fields.countryId != null) add(RegistrationElements.CURRENCY_COUNTRY.value)
            fields.placeOfBirth?.let { add(RegistrationElements.PLACE_OF_BIRTH_COUNTRY.value) }
            fields.documents?.let { add(RegistrationElements.DOCUMENT_NUMBER.value) }
            fields.tin?.let { add(RegistrationElements.TIN.value) }
            fields.stateId?.let { add(RegistrationElements.STATE.value) }
        }
    }

    /**
     * Each chosen option is looked up by its known sysname. The currency choice falls back from
     * CurrencyId to CurrencyCountry. The state choice is looked up under the sysname of the
     * structure's state field, so without that field it is null.
     */
    private fun items() = dataFactory.manageRegistrationData(
        serverRegisterModel,
        validationMap,
        selectedOptions[Sysnames.DocumentType.value],
        selectedOptions[Sysnames.Nationality.value],
        selectedOptions[Sysnames.CountryIssue.value],
        selectedOptions[Sysnames.PlaceOfBirth.value],
        selectedOptions[Sysnames.CurrencyId.value] ?: selectedOptions[Sysnames.CurrencyCountry.value],
        serverRegisterModel?.fields?.stateId?.sysname?.let { selectedOptions[it] },
        configs()
    )

    /**
     * A required item passes only when its sysname has a validated entry; a missing sysname or a
     * missing entry fails. With no required items the result is true.
     */
    private fun isFormValid(): Boolean =
        items().filter { it.isRequired }.all { item -> item.sysname?.let { validationMap[it]?.isValidated } == true }

    private fun postViewItem() {
        // The items are built once, and the same rule as isFormValid is applied to them, so the
        // button matches the list being posted.
        val items = items()
        val isValid = items.filter { it.isRequired }
            .all { item -> item.sysname?.let { validationMap[it]?.isValidated } == true }
        handleViewModelState(
            ViewState.Loaded(
                RegistrationFormViewItem(
                    items = items,
                    buttonModel = ButtonModelLogin(
                        isVerified = isValid,
                        buttonLabel = getApplication<Application>().getString(R.string.registration_continue)
                    )
                )
            )
        )
    }

    fun observeSecondStepValidation(owner: LifecycleOwner, observer: Observer<Boolean>) {
        secondStepValidation.observe(owner, observer)
    }

    fun observeClickableTerms(owner: LifecycleOwner, observer: Observer<ClickableTerms>) {
        clickableTerms.observe(owner, observer)
    }

    /**
     * After the base cleanup, this owner is detached from this model's two events and from the
     * four pipelines observed in startObserverWithLifeCycle.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        secondStepValidation.removeObservers(owner)
        clickableTerms.removeObservers(owner)
        listOf(
            pipelines.registrationItemUpdate, pipelines.dropDownSelection,
            pipelines.clickableTerms, pipelines.registrationProceed
        ).forEach { it.removeObservers(owner) }
    }
}
