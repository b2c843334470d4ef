/*
 * Builds the UI item lists for a two-step KYC flow and keeps the validation state behind them.
 * createPartOne and createPartTwo wrap the lists from createStepOne and createStepTwo in
 * IxrerexDocBodyModel cards. Step one holds document country, expiration date, nationality,
 * optional SSN and a submit button; step two shows the address document status. The caller owns a
 * HashMap of RegisterValidationFields keyed by sysname: updateValues writes typed text into
 * existing entries, triggerValidation and updateCheckBoxValue rerun regex checks and overwrite
 * entries, and the next createPartOne call reads the map for each field's save state and the
 * submit button's enabled flag. checkboxState is shared across these calls, so a checkbox update
 * must happen before the rebuild that should reflect it.
 */
package norbevel.novi.sportsbook.utils.delegates.kyc

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.user_acount.KycDataFactory
import norbevel.novi.sportsbook.models.account_menu.KycGrButtonViewModel
import norbevel.novi.sportsbook.models.account_menu.KycGrExpirationDateModel
import norbevel.novi.sportsbook.models.account_menu.KycGrImageModel
import norbevel.novi.sportsbook.models.account_menu.KycGrSpinnerModel
import norbevel.novi.sportsbook.models.account_menu.KycGrTextModel
import norbevel.novi.sportsbook.models.account_menu.RegisterValidationFields
import norbevel.novi.sportsbook.models.account_menu.RegistrationInputModel
import norbevel.novi.sportsbook.models.account_menu.kyc.IxrerexDocBodyModel
import norbevel.novi.sportsbook.utils.MaskTransformation

import java.util.HashMap
import java.util.regex.Pattern

import novi.norbevel.library.account.models.DocumentStatus
import novi.norbevel.library.account.models.LCCPDetailsResponse
import novi.norbevel.library.account.models.RegexValidation

/**
 * The only mutable state is checkboxState, so what createPartOne produces depends on earlier
 * updateCheckBoxValue calls on the same instance; unprefixed helpers such as curriedChain and
 * fetchKycIdTextBasedOnState come from KycCommonFunNeedIt.
 */
class KycConformerGrImplementation : KycCommonFunNeedIt(), KycConformer {

    /**
     * Last value passed to updateCheckBoxValue, false until then. When true, triggerValidation
     * skips the date field, the date wrapper's isCheckBoxEnabled is set, and it is the starting
     * value of both submit-button rules.
     */
    private var checkboxState: Boolean = false
    /**
     * Fallback date rule, used when the server sends no expiration-date regex and whenever the
     * checkbox is cleared. It expects eight digits: day 01–31, month 01–12, then a four-digit
     * year, so 15082025 matches while 32012025 or 15/08/2025 do not.
     */
    private val dateValidationRegex = listOf(
        RegexValidation(
            key = "date",
            value = "^(0[1-9]|[12][0-9]|3[01])(0[1-9]|1[0-2])(\\d{4})$"
        )
    )
    /**
     * Shown as the expiration prefill when the server value, after slashes are removed, is exactly
     * 01012999; using it also sets isCheckBoxEnabled on the date wrapper.
     */
    private val hardcodeDate = "DDMMYYYY"
    /**
     * Matches only the empty string. It is appended to the SSN rules so that, since one matching
     * rule is enough, leaving the optional SSN blank still validates.
     */
    private val emptyStringValidation = RegexValidation("empty", "^$")

    /**
     * Address step: image, status-dependent title and description, plus an extra description while
     * the address status is not OK. It reads only the response, never the checkbox or the
     * validation map.
     */
    private val createStepTwo: (LCCPDetailsResponse) -> List<Any> = { responseAddress ->
        val list: MutableList<Any> = mutableListOf()
        val status = responseAddress.documentsVerification.addressVerificationStatus()

        list.add(KycGrImageModel(R.drawable.ic_kyc_address))
        list.add(fetchKycIdTextBasedOnState(R.string.kyc_address).invoke(status))
        list.add(fetchKycDescriptionAddressModel.invoke(status))

        if (status != DocumentStatus.OK) {
            // Skipped for OK, so a verified address card holds three items and any other status
            // four.
            list.add(fetchKycExtraDescriptionAddressModel.invoke(status))
        }

        list
    }

    /**
     * title, isCardClickable, isStatusOk and status are not used. The title is fixed to step one,
     * the card is never clickable, and both the card-draw flag and the status come from the
     * response's ID verification status.
     */
    override fun createPartOne(
        data: LCCPDetailsResponse,
        enabledLoading: Boolean,
        title: Int,
        isCardClickable: Boolean,
        isStatusOk: Boolean,
        status: DocumentStatus,
        validationMap: HashMap<String, RegisterValidationFields>
    ): IxrerexDocBodyModel {
        return IxrerexDocBodyModel(
            createStepOne(enabledLoading, validationMap).invoke(data).toMutableList(),
            title = R.string.kyc_step_one,
            shouldShowCardDraw = data.documentsVerification.idVerificationStatus() != DocumentStatus.OK,
            shouldBeClickableCard = false,
            document = KycDataFactory.KycDoc.IdVerificationStatus,
            status = data.documentsVerification.idVerificationStatus(),
        )
    }

    /**
     * Same shape as createPartOne but for the address document. The passed title, clickability and
     * status are ignored, and this card is always clickable.
     */
    override fun createPartTwo(
        data: LCCPDetailsResponse,
        enabledLoading: Boolean,
        title: Int,
        isCardClickable: Boolean,
        isStatusOk: Boolean,
        status: DocumentStatus
    ): IxrerexDocBodyModel {
        return IxrerexDocBodyModel(
            createStepTwo.invoke(data).toMutableList(),
            title = R.string.kyc_step_two,
            shouldShowCardDraw = data.documentsVerification.addressVerificationStatus() != DocumentStatus.OK,
            shouldBeClickableCard = true,
            document = KycDataFactory.KycDoc.AddressVerificationStatus,
            status = data.documentsVerification.addressVerificationStatus()
        )
    }

    /**
     * Stores the checkbox state. On unchecking, the entry under KycDataFactory.dateSysname is
     * revalidated against the fallback rule, not the server's rule, using the stored text or an
     * empty string. An untouched date therefore becomes an entry with isValidated false, which the
     * next button check reads.
     */
    override fun updateCheckBoxValue(
        value: Boolean,
        validationMap: HashMap<String, RegisterValidationFields>
    ) {
        checkboxState = value
        if(!value){
            val dateSysname = KycDataFactory.dateSysname
            // An existing value such as 15082025 passes again; a missing entry validates an empty
            // string and fails.
            val date = validationMap[KycDataFactory.dateSysname]?.value ?: ""
            Triple(dateSysname, date, dateValidationRegex).let { (sysname, value, regex) ->
                validateOptions(validationMap).invoke(Triple(sysname, value, regex))
            }
        }
    }

    /**
     * Only replaces entries that already exist: the copy keeps isValidated and every other field
     * and changes only value. An unknown sysname is ignored rather than added.
     */
    override fun updateValues(
        userInpt: Pair<String, String>,
        validationMap: HashMap<String, RegisterValidationFields>
    ) {
        val (sysname, value) = userInpt
            validationMap[sysname]?.copy(value = value)?.let { newFields ->
                validationMap[sysname] = newFields
            }
    }

    /**
     * Per-field validation entry point. The triple carries sysname, current text and the rules to
     * test, and the outcome replaces that field's map entry.
     */
    override fun triggerValidation(
        triple: Triple<String, String, List<RegexValidation>>,
        validationMap: HashMap<String, RegisterValidationFields>
    ) {

        val (sysname, value, regex) = triple

        // While the checkbox is checked the date is not tested at all, so whatever entry it had
        // stays as it was; only the KycDataFactory.dateSysname key is recognised here.
        if (sysname == KycDataFactory.dateSysname) {
            if (checkboxState) {
                return
            }
        }

        validateOptions(validationMap).invoke(Triple(sysname, value, regex))

    }

    /**
     * Returns a builder that reads checkboxState when invoked, not when created. Item order:
     * image, title, pending description, country spinner, expiration date, nationality spinner,
     * SSN, button, then pending warning or success text. The date uses the server's regex if
     * non-empty, else the fallback, and its prefill has slashes removed, with 01012999 swapped for
     * the placeholder. The input's isDisabled is true only with no server prefill and the checkbox
     * off. The wrapper's isCheckBoxEnabled is true when the checkbox is on or the placeholder was
     * used; isCheckBoxChecked is true when there is no prefill.
     */
    private fun createStepOne(
        enabledLoading: Boolean = false,
        validationMap: HashMap<String, RegisterValidationFields>
    ): (LCCPDetailsResponse) -> List<Any> =
        { responseWithdrawal ->
            val list: MutableList<Any> = mutableListOf()
            val status = responseWithdrawal.documentsVerification.idVerificationStatus()
            val regex =
                responseWithdrawal.fields?.documentExpirationDate?.regexValidation.orEmpty()
            val regexDate = if (regex.isNotEmpty()) regex else dateValidationRegex

            list.add(KycGrImageModel(R.drawable.ic_kyc_id))
            list.add(fetchKycIdTextBasedOnState(R.string.withdrawal_id).invoke(status))

            if (status == DocumentStatus.PENDING) {
                // Placed right after the title, ahead of the form fields, only for PENDING.
                list.add(fetchKycDescriptionModelPending.invoke(Unit))
            }

            val selectedOption =
                responseWithdrawal.fields?.documentAuthorityCountryCode?.options?.firstOrNull {
                    // Picks the option whose countrySysname equals the prefill, otherwise the
                    // first option; with no field or no options the selection is null.
                    it.countrySysname.equals(responseWithdrawal.fields?.documentAuthorityCountryCode?.preFillValue)
                } ?: responseWithdrawal.fields?.documentAuthorityCountryCode?.options?.get(0)

            val options = responseWithdrawal.fields?.documentAuthorityCountryCode

            list.add(
                KycGrSpinnerModel(
                    options?.caption,
                    options?.options,
                    1f,
                    selectedOption,
                    options?.preFillValue.isNullOrBlank(),
                    null,
                    true,
                    options?.sysname ?: KycDataFactory.countryDocSysname
                )
            )

            val sysname = responseWithdrawal.fields?.documentExpirationDate?.sysname
                ?: KycDataFactory.dateSysname
            val regexValidation = regexDate
            val regexValidationErrorText =
                responseWithdrawal.fields?.documentExpirationDate?.regexValidationErrorText
            val preFillValue = removeDateSymbol(
                responseWithdrawal.fields?.documentExpirationDate?.preFillValue
            )
            val newUpdatedPreFillValue = checkIfItIsTheHardCodeDate(preFillValue)

            val model = RegistrationInputModel(
                sysName = sysname,
                caption = responseWithdrawal.fields?.documentExpirationDate?.caption,
                hintText = responseWithdrawal.fields?.documentExpirationDate?.hintText ?: "",
                hint = null,
                preFillValue = newUpdatedPreFillValue,
                shouldValidate = true,
                regexValidationErrorText = regexValidationErrorText,
                regexValidation = regexValidation,
                keyboardType = KeyboardType.Number,
                isChecked = false,
                loginInputSaveState = validationMap[sysname],
                visualTransformation = MaskTransformation(
                    "##/##/####"
                ),
                onClick = R.string.register_invalid_date,
                imeAction = ImeAction.Next,
                isDisabled = responseWithdrawal.fields?.documentExpirationDate?.preFillValue.isNullOrBlank() && !checkboxState
            )

            val isDisabled = checkboxState || newUpdatedPreFillValue == hardcodeDate
            val isCheckboxUnchecked = responseWithdrawal.fields?.documentExpirationDate?.preFillValue.isNullOrBlank()

            list.add(
                KycGrExpirationDateModel(
                    model = model,
                    isCheckBoxEnabled = isDisabled,
                    isCheckBoxChecked = isCheckboxUnchecked
                )
            )

            val optionNationality =
                responseWithdrawal.fields?.nationalityId?.options?.firstOrNull {
                    // Nationality matches on option value rather than countrySysname, with the
                    // same first-option fallback.
                    it.value == responseWithdrawal.fields?.nationalityId?.preFillValue
                } ?: responseWithdrawal.fields?.nationalityId?.options?.get(0)

            val optionNationalityData = responseWithdrawal.fields?.nationalityId

            list.add(
                KycGrSpinnerModel(
                    optionNationalityData?.caption,
                    optionNationalityData?.options,
                    1f,
                    optionNationality,
                    optionNationalityData?.preFillValue.isNullOrBlank(),
                    null,
                    true,
                    optionNationalityData?.sysname ?: KycDataFactory.countryBorn
                )
            )


            val addRegexForEmptyRegex =
                arrayListOf<RegexValidation>().apply {
                    // Server rules for the SSN, when present, go first; the list is never empty
                    // because the empty-string rule follows.
                    responseWithdrawal.fields?.ssn?.regexValidation?.let { addAll(it) }
                    // Example: with a nine-digit server rule, 123456789 and an empty entry both
                    // pass, while 12345 fails both rules.
                    add(emptyStringValidation)
                }

            list.add(
                RegistrationInputModel(
                    sysName = responseWithdrawal.fields?.ssn?.sysname ?: KycDataFactory.ssnSysname,
                    caption = responseWithdrawal.fields?.ssn?.caption,
                    hintText = responseWithdrawal.fields?.ssn?.hintText.orEmpty(),
                    hint = R.string.kyc_doc_optional,
                    preFillValue = responseWithdrawal.fields?.ssn?.preFillValue,
                    shouldValidate = false,
                    regexValidation = addRegexForEmptyRegex,
                    keyboardType = KeyboardType.Number,
                    loginInputSaveState = validationMap[KycDataFactory.ssnSysname],
                    visualTransformation = VisualTransformation.None,
                    isChecked = false,
                    onClick = null,
                    regexValidationErrorText = responseWithdrawal.fields?.ssn?.regexValidationErrorText,
                    imeAction = ImeAction.Done,
                    isDisabled = responseWithdrawal.fields?.ssn?.preFillValue.isNullOrBlank()
                )
            )

            val state = fetchButtonStateBasedOnKycState(status, responseWithdrawal, checkboxState, validationMap)

            list.add(
                KycGrButtonViewModel(
                    btnText = R.string.kyc_submit,
                    buttonState = "stepOne",
                    isEnabled = state,
                    isLoadingEnabled = enabledLoading,
                    responseError = validationMap[KycDataFactory.genericError]?.responseError
                )
            )

            if (status == DocumentStatus.PENDING) {
                // This warning comes after the button, in addition to the pending description near
                // the top.
                list.add(
                    KycGrTextModel(
                        text = R.string.kyc_gr_id_pending_verification,
                        icon = R.drawable.warning_message,
                        backGroundColor = R.color.result_cashed_out_based_color
                    )
                )
            }

            if (status == DocumentStatus.OK) {
                // OK adds the success text as the last item; other statuses end with the button or
                // the pending warning.
                list.add(fetchKycDescriptionModelSuccess.invoke(Unit))
            }

            list
        }

    /**
     * Chooses the enable rule by ID status: OK and PENDING use checksIfUserCanUpdateFields, and
     * every other status uses checkIfUserHasAlreadyUpdatedTheFields. The Boolean received as
     * checkboxUnchecked is checkboxState itself.
     */
    private fun fetchButtonStateBasedOnKycState(
        status: DocumentStatus,
        responseWithdrawal: LCCPDetailsResponse,
        checkboxUnchecked: Boolean,
        loginInputSaveState: HashMap<String, RegisterValidationFields>
    ) = when (status) {
        DocumentStatus.OK,
        DocumentStatus.PENDING -> {
            checksIfUserCanUpdateFields(responseWithdrawal, checkboxUnchecked, loginInputSaveState)
        }
        else -> {
            checkIfUserHasAlreadyUpdatedTheFields(responseWithdrawal,checkboxUnchecked, loginInputSaveState)
        }
    }

    /**
     * Enable rule for an ID that is OK or PENDING, starting from the checkbox value. A prefilled
     * date and a prefilled SSN disable the button. No date prefill, the checkbox on and an
     * untouched map enable it. Any map entry hands the decision to the chained checks; otherwise
     * the checkbox value stands. Example: date prefilled, SSN blank, empty map, checkbox off gives
     * false.
     */
    private fun checksIfUserCanUpdateFields(
        responseWithdrawal: LCCPDetailsResponse,
        checkboxUnchecked: Boolean,
        loginInputSaveState: HashMap<String, RegisterValidationFields>
    ): Boolean {
        var isButtonEnabled = checkboxUnchecked

        if (responseWithdrawal.fields?.documentExpirationDate?.preFillValue.isNullOrBlank()
            .not() && responseWithdrawal.fields?.ssn?.preFillValue.isNullOrBlank().not()) {
            // Kyc contains all fields with already updated
            isButtonEnabled = false
        } else {

            if (responseWithdrawal.fields?.documentExpirationDate?.preFillValue.isNullOrBlank()
                    && checkboxUnchecked && loginInputSaveState.isEmpty()
            ) {
                // no expiration date, the no-date checkbox is checked and no field has been edited
                isButtonEnabled = true
            } else if (loginInputSaveState.isNotEmpty()) {
                // The two pieces handed to curriedChain are mandatoryFieldsAreFiled, which gates
                // on the date entry, and checkSuccessValidation, which needs every map entry
                // validated.
                isButtonEnabled = curriedChain(
                    useCaseNumberOne = mandatoryFieldsAreFiled(
                        responseWithdrawal, checkboxUnchecked, loginInputSaveState
                    ),
                    useCaseNumberTwo = checkSuccessValidation
                ).invoke(loginInputSaveState)
            }

        }

        return isButtonEnabled
    }

    /**
     * Enable rule for every other status. It differs from the OK/PENDING rule in two places: both
     * fields prefilled enables the button, and a prefilled date with an untouched map enables it
     * whatever the checkbox holds. Example: no prefill, empty map, checkbox on falls through and
     * returns true; with the checkbox off it returns false.
     */
    private fun checkIfUserHasAlreadyUpdatedTheFields(
        responseWithdrawal: LCCPDetailsResponse,
        checkboxUnchecked: Boolean,
        loginInputSaveState: HashMap<String, RegisterValidationFields>
    ): Boolean {
        var isButtonEnabled = checkboxUnchecked

        if (responseWithdrawal.fields?.documentExpirationDate?.preFillValue.isNullOrBlank()
                .not() && responseWithdrawal.fields?.ssn?.preFillValue.isNullOrBlank().not()) {
            // Kyc contains all fields with already updated
            isButtonEnabled = true
        } else {

            if (responseWithdrawal.fields?.documentExpirationDate?.preFillValue.isNullOrBlank()
                    .not() && loginInputSaveState.isEmpty()
            ) {
                // expiration date is already filled in and no field has been edited
                isButtonEnabled = true
            } else if (loginInputSaveState.isNotEmpty()) {
                isButtonEnabled = curriedChain(
                    useCaseNumberOne = mandatoryFieldsAreFiled(
                        responseWithdrawal, checkboxUnchecked, loginInputSaveState
                    ),
                    useCaseNumberTwo = checkSuccessValidation
                ).invoke(loginInputSaveState)
            }

        }

        return isButtonEnabled
    }

    /**
     * True only when the map is non-empty and no non-null entry has isValidated false; the loop
     * stops at the first failing key. Example: date validated and SSN failed gives false, and an
     * empty map also gives false.
     */
    private val checkSuccessValidation: (HashMap<String, RegisterValidationFields>) -> Boolean = { validationStateHashMap ->
        var sysName: String? = null
        for (key in validationStateHashMap.keys) {
            val value = validationStateHashMap[key]
            if (value != null) {
                if (!value.isValidated) {
                    sysName = key
                    break
                }
            }
        }
        sysName == null && validationStateHashMap.isNotEmpty()
    }

    /**
     * Returns a function of an incoming flag, and a false input stays false. A true input stays
     * true when the checkbox is on. Otherwise it takes isValidated from the entry under
     * KycDataFactory.dateSysname, or, with no such entry, whether the server sent a non-blank date
     * prefill.
     */
    private fun mandatoryFieldsAreFiled(
        response: LCCPDetailsResponse,
        uncheckedBox: Boolean,
        validationState: HashMap<String, RegisterValidationFields>
    ): (Boolean) -> Boolean =
        { dateValidation ->
            var newDateValidation = dateValidation
            if (dateValidation) {
                newDateValidation = if (uncheckedBox) {
                    true
                } else {
                    // In this branch uncheckedBox is always false, so this reduces to the prefill
                    // being non-blank; the map entry below overrides it when present.
                    newDateValidation =
                        !(response.fields?.documentExpirationDate?.preFillValue.isNullOrBlank() && !uncheckedBox)
                    if (validationState[KycDataFactory.dateSysname] != null) {
                        // Example: checkbox off, prefill 15/08/2030 and no date entry gives true;
                        // after updateCheckBoxValue(false) has stored a failed empty date it gives
                        // false.
                        newDateValidation = validationState[KycDataFactory.dateSysname]?.isValidated ?: false
                    }

                    newDateValidation
                }
            }
            newDateValidation
        }

    /**
     * Compares the slash-free prefill; null or any other value is returned unchanged.
     */
    private fun checkIfItIsTheHardCodeDate(date: String?): String? {
        return if (date == "01012999") return hardcodeDate else date
    }

    /**
     * Turns a masked value like 15/08/2025 into 15082025, the digit-only form the date rules
     * expect; null stays null.
     */
    private fun removeDateSymbol(date: String?) = date?.replace("/", "")

    /**
     * Shared by triggerValidation and updateCheckBoxValue. A null triple returns false with no
     * results and leaves the map alone. Otherwise the field's entry is replaced by a new
     * RegisterValidationFields built from only the pass flag and the text, so nothing else is
     * copied from the old entry. Both callers in this class ignore the returned pair.
     */
    private fun validateOptions(validationMap: HashMap<String, RegisterValidationFields>): (Triple<String, String, List<RegexValidation>>?) -> Pair<Boolean, HashMap<String, Boolean>> =
        { triple ->
            if (triple == null) {
                Pair(false, hashMapOf())
            } else {
                val (sysname, value, regex) = triple
                val result = validate(value, regex)
                val validationPassed = validationPassed().invoke(result)
                validationMap[sysname] =
                    RegisterValidationFields(isValidated = validationPassed, value = value)
                Pair(validationPassed, result)
            }
        }

    /**
     * Runs every rule against the whole text, using matches rather than find, and records each
     * result under the rule's key; a later rule with a duplicate key overwrites the earlier
     * result. A null list yields an empty map, which validationPassed treats as failure because
     * any over no values is false.
     */
    private fun validate(text: String, regex: List<RegexValidation>?): HashMap<String, Boolean> {
        regex ?: return hashMapOf()
        val result = hashMapOf<String, Boolean>()
        regex.forEach { r ->
            val isValid = Pattern.compile(r.value).matcher(text).matches()
            result[r.key] = isValid
        }
        return result
    }

    // Passes when at least one of the patterns matched
    private fun validationPassed(): (HashMap<String, Boolean>) -> Boolean =
        { validationResult -> validationResult.values.any { it } }

}
