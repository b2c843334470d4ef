/*
 * Builds the view items for the second registration screen from the server's form description and
 * a shared validation map, and later reads that same map back to assemble the step-two request.
 * manageRegistrationData walks the enabled config keys and emits a banner, a stepper and one input
 * or wrapper per recognised key. While doing so it writes default selections (nationality,
 * document type, issuing country, state) into the map it was given. The screen keeps filling that
 * map with typed values, and the function returned by createRequest turns the map and the server
 * model into RegisterStepTwoRequestData. handleLocalExtraValidations runs inside the builder to
 * flag complete dates that fail the age or expiry check, and manageErrors passes server errors to
 * the lazily created conformer.
 */
package norbevel.novi.sportsbook.data_factories

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.activities.RegistrationElements
import norbevel.novi.sportsbook.fragments.registration.models.CountryIssueModel
import norbevel.novi.sportsbook.fragments.registration.models.CountryIssueWrapper
import norbevel.novi.sportsbook.fragments.registration.models.CurrencyCountryWrapper
import norbevel.novi.sportsbook.fragments.registration.models.DropDownModelSelection
import norbevel.novi.sportsbook.fragments.registration.models.EthnicityModel
import norbevel.novi.sportsbook.fragments.registration.models.PlaceOfBirthEthnicityWrapper
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationBannerModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelGender
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationStepperModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationViewItems
import norbevel.novi.sportsbook.fragments.registration.models.StepperStep
import norbevel.novi.sportsbook.fragments.registration.models.TypeOfDocumentModel
import norbevel.novi.sportsbook.fragments.registration.models.TypeOfDocumentWrapper
import norbevel.novi.sportsbook.utils.MaskTransformation
import norbevel.novi.sportsbook.utils.delegates.RegistrationCommonConformer
import norbevel.novi.sportsbook.utils.delegates.RegistrationCommonConformerImp

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import novi.bluebrown.library.account.models.Errors
import novi.norbevel.library.account.models.RegexValidation
import novi.norbevel.library.account.models.RegisterOptionModel
import novi.bluebrown.library.account.models.ServerRegisterModel
import novi.bluebrown.library.account.models.registration.RegisterStepTwoRequestData

/**
 * The only state the class holds is the lazily built conformer, so the builder and the request
 * function share data only through the validation map the caller passes to both.
 */
class RegisterStepTwoDataFactory {

    companion object {
        /**
         * This key names the birth date input and is also its key in the validation map. The
         * builder, the local age check and createRequest all look it up under this exact string,
         * so all three must use the same value.
         */
        const val dateOfBirthSysname = "DateOfBirth"
    }

    /**
     * Selects which slice of an eight-character "ddMMyyyy" string fetchDate returns.
     */
    enum class DateEnum{
        Day,Month,Year
    }
    /**
     * Each entry's value is a key in the validation map or a sysname given to a composite view
     * item. The enum names are never used, only the strings. For example, DocumentNumber's
     * "Document" is passed to the conformer as extraSysname, and createRequest reads the document
     * number back from that same key.
     */
    enum class Sysnames(val value: String){
         DocumentType("DocumentType"),
         DocumentNumber("Document"),
         DocumentCommon("DocumentCommon"),
         Nationality("Nationality"),
         PlaceOfBirth("PlaceOfBirth"),
         PlaceOfBirthDate("PersonalBirthDate"),
         CountryIssue("documentAuthorityCountryCode"),
         CountryId("CountryId"),
         CurrencyId("CurrencyId"),
         CurrencyCountry("CurrencyCountry"),
         DocumentExpirationDate("Document.ExpirationDate")
    }


    /**
     * The conformer is created on first use through createRegistrationConformer. It builds text
     * inputs from server field descriptions and also merges server errors, so
     * manageRegistrationData and manageErrors both use this one instance.
     */
    private val registrationConformer: RegistrationCommonConformer by lazy { createRegistrationConformer() }


    /**
     * The output always starts with the banner and then the stepper at FIRST, followed by at most
     * one entry per recognised config key; unknown keys add nothing. The method mutates validation
     * in place. Each nullable selection argument lets the caller keep the user's current choice on
     * a rebuild; when it is null, a server option is used instead.
     */
    fun manageRegistrationData(
        serverRegisterModel: ServerRegisterModel?,
        validation: HashMap<String, RegisterValidationFields>,
        sysnameOptionModelDocument: RegisterOptionModel?,
        sysnameOptionModelNationality: RegisterOptionModel?,
        sysnameOptionModelCountryIssued: RegisterOptionModel?,
        placeOfBirthSelected: RegisterOptionModel?,
        currencyIdSelected: RegisterOptionModel?,
        sysnameOptionState: RegisterOptionModel?,
        configs: Set<String>,
    ): List<RegistrationViewItems> {
        val list = mutableListOf<RegistrationViewItems>()
        // The banner is added even when serverRegisterModel is null, in which case it carries a
        // null banner.
        list.add(RegistrationBannerModel(serverRegisterModel?.banner))
        list.add(
            RegistrationStepperModel(
                step = StepperStep.FIRST
            )
        )

        // Items appear in the iteration order of configs, so the screen layout follows the order
        // of the set the caller passes in.
        for (item in configs) {

            if (item == RegistrationElements.GENDER.value) {
                // The gender entry is looked up under the sysname the server gives for the gender
                // field.
                val genderValidation = validation[serverRegisterModel?.fields?.gender?.sysname]
                // isMale is true only for a validated entry whose value is "male", and false for
                // any other entry. It is null when the map has no entry, so the toggle can show no
                // choice yet.
                val isMale = genderValidation?.let {
                    it.isValidated && it.value == "male"
                }
                list.add(
                    RegistrationInputModelGender(
                        sysname = serverRegisterModel?.fields?.gender?.sysname,
                        validationField = validation[serverRegisterModel?.fields?.gender?.sysname],
                        isMale = isMale
                    )
                )
            } else if (item == RegistrationElements.FIRSTNAME.value) {
                val firstname = serverRegisterModel?.fields?.firstname
                // createInputModel returns a function from a server field to a view item. The "as"
                // cast throws ClassCastException if that item is not a RegistrationInputModel; the
                // same holds for every such call below.
                list.add(
                    registrationConformer.createInputModel(
                        validation = validation,
                        shouldForceColor = false,
                    )(firstname) as RegistrationInputModel
                )
            } else if (item == RegistrationElements.LASTNAME.value) {
                val lastname = serverRegisterModel?.fields?.lastname
                list.add(
                    registrationConformer.createInputModel(
                        validation = validation,
                        shouldForceColor = false,
                    )(lastname) as RegistrationInputModel
                )
            } else if (item == RegistrationElements.BIRTHDATE.value) {
                // The hint joins the server's day, month and year hint texts. With hints "DD",
                // "MM" and "YYYY" it reads "DD / MM / YYYY".
                val caption = "${serverRegisterModel?.fields?.day?.hintText} /" +
                        " ${serverRegisterModel?.fields?.month?.hintText} /" +
                        " ${serverRegisterModel?.fields?.year?.hintText}"
                // This runs before the model below reads validation[dateOfBirthSysname]. As a
                // result, a complete date for someone under 18 is already marked invalid when the
                // input is built.
                handleLocalExtraValidations(fieldSysName = dateOfBirthSysname)(validation)
                // The field accepts up to eight digits, and its regex "^.{8}$" requires exactly
                // eight characters. The mask shows "24121990" as "24 / 12 / 1990", while the raw
                // digits stay in the map for fetchDate and isEighteenYearsOld to parse as
                // ddMMyyyy.
                list.add(
                    RegistrationInputModel(
                        sysname = dateOfBirthSysname,
                        validationField = validation[dateOfBirthSysname],
                        caption = null,
                        hint = caption,
                        additionalTitle = R.string.over_18,
                        isRequired = true,
                        shouldForceColor = false,
                        keyboardType = KeyboardType.Number,
                        regexValidation = listOf(RegexValidation("date", "^.{8}$")),
                        prefilValue = "",
                        captionRes = R.string.account_date_of_birth,
                        regexValidationErrorMessageLocal = R.string.date_of_birth_wrong,
                        imeAction = ImeAction.Done,
                        visualTransformation = MaskTransformation("## / ## / ####"),
                        maxCharLimit = 8,
                    )
                )
            } else if (item == RegistrationElements.CURRENCY_COUNTRY.value) {
                val currencyIdOptions: List<RegisterOptionModel>? =
                    serverRegisterModel?.fields?.currencyId?.options
                // The caller's currency choice wins; otherwise the first option flagged isSelected
                // is used. The result is null if neither exists.
                val defaultCurrencyOption = currencyIdSelected ?: currencyIdOptions?.firstOrNull { x -> x.isSelected }
                val currencyDropDown = DropDownModelSelection(
                    sysname = serverRegisterModel?.fields?.currencyId?.sysname,
                    hint = R.string.currency,
                    options = currencyIdOptions,
                    defaultSelected = defaultCurrencyOption,
                    weight = 0.3F,
                )

                val countryOptions: List<RegisterOptionModel>? =
                    serverRegisterModel?.fields?.countryId?.options
                // The country drop-down takes placeOfBirthSelected as its default and falls back
                // to the countryId option flagged isSelected.
                val defaultCountryOption = placeOfBirthSelected ?: countryOptions?.firstOrNull { x -> x.isSelected }
                val countryDropDown = DropDownModelSelection(
                    sysname = serverRegisterModel?.fields?.countryId?.sysname,
                    hint = R.string.place_of_birth,
                    options = countryOptions,
                    defaultSelected = defaultCountryOption,
                    weight = 1F,
                )
                // The panel entry is a fixed validated flag with no value. The currency/country
                // wrapper therefore does not depend on anything stored in the map.
                val panelValidation =
                    RegisterValidationFields(
                        true,
                        null,
                    )

                list.add(
                    CurrencyCountryWrapper(
                        sysname = Sysnames.CurrencyCountry.value,
                        showView = true,
                        showViewInfo = panelValidation,
                        currencyDropDown = currencyDropDown,
                        countryIdDropDown = countryDropDown,
                    )
                )
            } else if (item == RegistrationElements.PLACE_OF_BIRTH_COUNTRY.value) {
                val placeOfBirth = serverRegisterModel?.fields?.placeOfBirth
                val placeOfBirthInput = registrationConformer.createInputModel(
                    validation = validation,
                    shouldForceColor = false,
                    )(placeOfBirth) as RegistrationInputModel

                // Missing options become an empty list, so firstOrNull below simply yields null.
                // The list elements are nullable, which is why the check is written x?.isSelected
                // == true.
                val nationalityOptions: List<RegisterOptionModel?> =
                    serverRegisterModel?.fields?.nationalityId?.options ?: emptyList()
                // The caller's nationality choice wins; otherwise the first option flagged
                // isSelected is used.
                val defaultEthnicityOption = sysnameOptionModelNationality ?: nationalityOptions.firstOrNull { x -> x?.isSelected == true }
                val ethnicityDropDown = EthnicityModel(
                    sysname = serverRegisterModel?.fields?.nationalityId?.sysname ?: "",
                    hint = R.string.nationality,
                    options = serverRegisterModel?.fields?.nationalityId?.options,
                    defaultSelected = defaultEthnicityOption,
                )

                // The Nationality entry counts as validated only when there is a default, and it
                // holds that option's value. createRequest later parses it as an Int: an option
                // value "12" becomes nationalityId 12. The entry is rewritten on every build.
                val showView = defaultEthnicityOption != null
                val nationalityValidation = RegisterValidationFields(showView, defaultEthnicityOption?.value)
                validation[Sysnames.Nationality.value] = nationalityValidation
                // The wrapper is named "PersonalBirthDate", but its visibility info is the map
                // entry under "PlaceOfBirth". That entry is null until something stores a value
                // under that key.
                list.add(
                    PlaceOfBirthEthnicityWrapper(
                        sysname = Sysnames.PlaceOfBirthDate.value,
                        showView = true,
                        showViewInfo = validation[Sysnames.PlaceOfBirth.value],
                        placeOfBirth = placeOfBirthInput,
                        nationality = ethnicityDropDown,
                    )
                )

            } else if (item == RegistrationElements.DOCUMENT_NUMBER.value) {
                // The default document falls back in three steps: the caller's choice, then the
                // option flagged isSelected, then the first option. It is null only when the
                // server sends no document options.
                val defaultSelectedDocument = sysnameOptionModelDocument
                    ?: serverRegisterModel?.fields?.documents?.options?.firstOrNull { x -> x.isSelected }
                    ?: serverRegisterModel?.fields?.documents?.options?.firstOrNull()

                val showViewTypeDoc = defaultSelectedDocument != null
                val type = RegisterValidationFields(
                    showViewTypeDoc,
                    defaultSelectedDocument?.value
                )
                // createRequest reads this DocumentType entry back as documentSecurityId, parsing
                // the stored option value as an Int.
                validation[Sysnames.DocumentType.value] = type
                // Only the regex rules whose key equals the selected document's sysname are kept.
                // Changing the document type therefore changes which pattern validates the number.
                val regexList = serverRegisterModel?.fields?.documents?.regexValidation?.filter {
                    it.key == defaultSelectedDocument?.sysname
                }

                // The number input uses a text keyboard and IME "done" action. extraSysname
                // "Document" ties it to the key that createRequest reads as
                // documentSecurityNumber.
                val documentNumberInput = registrationConformer.createInputModel(
                    validation = validation,
                    shouldForceColor = false,
                    keyboardType = KeyboardType.Text,
                    regexValidation = regexList,
                    imeAction = EditorInfo.IME_ACTION_DONE,
                    extraSysname = Sysnames.DocumentNumber.value,
                )(serverRegisterModel?.fields?.documents) as RegistrationInputModel

                // This drop-down uses "DocumentType", the same key as the entry written above, so
                // its default and the stored value agree.
                val documentType = TypeOfDocumentModel(
                    sysname = Sysnames.DocumentType.value,
                    hint = R.string.type_of_document,
                    options = serverRegisterModel?.fields?.documents?.options,
                    defaultSelected = defaultSelectedDocument,
                )


                // The wrapper's visibility comes from the map entry under the number input's own
                // sysname.
                list.add(
                    TypeOfDocumentWrapper(
                        sysname = Sysnames.DocumentCommon.value,
                        showView = true,
                        showViewInfo = validation[documentNumberInput.sysname],
                        typeOfDocument = documentType, documentNumber = documentNumberInput,
                    )
                )
                // The expiry date and issuing-country fields appear only when the server marks
                // documentAuthorityCountryCode as required. A missing field counts as not
                // required.
                val shouldAddExpirationDate = serverRegisterModel?.fields
                    ?.documentAuthorityCountryCode?.isRequired == true

                if(shouldAddExpirationDate){
                    // The hint is built exactly like the birth date hint, from the same day, month
                    // and year hint texts.
                    val caption = "${serverRegisterModel?.fields?.day?.hintText} /" +
                            " ${serverRegisterModel?.fields?.month?.hintText} /" +
                            " ${serverRegisterModel?.fields?.year?.hintText}"

                    //Document.ExpirationDate
                    handleLocalExtraValidations(fieldSysName = Sysnames.DocumentExpirationDate.value)(validation)
                    // The expiry input follows the same eight-digit rule and mask as the birth
                    // date. The local check above has already run, so a complete date before today
                    // is marked invalid. The server caption falls back to an empty string, and
                    // captionRes is passed alongside it.
                    val inputModel= RegistrationInputModel(
                        sysname = Sysnames.DocumentExpirationDate.value,
                        caption = serverRegisterModel?.fields?.documentExpirationDate?.caption ?: "",
                        hint = caption,
                        additionalTitle = null,
                        prefilValue = "",
                        isRequired = true,
                        regexValidation = listOf(RegexValidation("DocExpDate", "^.{8}$"),),
                        keyboardType = KeyboardType.Number,
                        shouldForceColor = false,
                        validationField = validation[Sysnames.DocumentExpirationDate.value],
                        visualTransformation = MaskTransformation("## / ## / ####"),
                        captionRes = R.string.document_exp_date_caption,
                        regexValidationErrorMessageLocal = R.string.document_exp_error,
                        imeAction = ImeAction.Done,
                        maxCharLimit = 8,
                    )
                    list.add(
                        inputModel
                    )
                    // Unlike the document type, the issuing country does not fall back to the
                    // first option. With no caller choice and no option flagged isSelected, the
                    // default stays null.
                    val defaultSelectedCountryCode = sysnameOptionModelCountryIssued
                        ?: serverRegisterModel?.fields?.documentAuthorityCountryCode?.options?.firstOrNull { x -> x.isSelected }

                    // The drop-down's hint text is the server's caption for the
                    // documentAuthorityCountryCode field.
                    val countryIssue = CountryIssueModel(
                        sysname = Sysnames.CountryIssue.value,
                        hint = serverRegisterModel?.fields?.documentAuthorityCountryCode?.caption ?: "",
                        options = serverRegisterModel?.fields?.documentAuthorityCountryCode?.options,
                        defaultSelected = defaultSelectedCountryCode
                    )
                    // This wrapper shares the "DocumentCommon" sysname and the visibility source
                    // of the document wrapper above.
                    list.add(
                        CountryIssueWrapper(
                            sysname = Sysnames.DocumentCommon.value,
                            showView = true,
                            showViewInfo = validation[documentNumberInput.sysname],
                            countryIssueModel = countryIssue
                        )
                    )

                    // The CountryIssue entry is validated only when a default exists. It stores
                    // the option's sysname rather than its value, which is what createRequest
                    // matches against when it looks up countrySysname.
                    val date = defaultSelectedCountryCode != null
                    val countryIssueFieldValidation = RegisterValidationFields(
                        date,
                        defaultSelectedCountryCode?.sysname
                    )
                    validation[Sysnames.CountryIssue.value] = countryIssueFieldValidation
                }

            } else if (item == RegistrationElements.TIN.value) {
                // The TIN input is built by the conformer from the server field with default
                // settings.
                val tinInput = registrationConformer.createInputModel(
                    validation = validation,
                    shouldForceColor = false,
                )(serverRegisterModel?.fields?.tin) as RegistrationInputModel
                list.add(tinInput)
            } else if (item == RegistrationElements.STATE.value) {

                val options = serverRegisterModel?.fields?.stateId
                // The default state is the caller's choice, otherwise the first state option; the
                // isSelected flag is not checked here.
                val defaultSelectedState = sysnameOptionState ?: options?.options?.firstOrNull()
                val stateSysname = options?.sysname ?: ""
                // The state entry is always marked validated, even when no default exists, and it
                // is stored under the field's sysname or "" if that is missing. createRequest
                // reads it back by the same sysname as stateId.
                val validationShowStates = RegisterValidationFields(true, defaultSelectedState?.value)
                validation[stateSysname] = validationShowStates
                // The hint is null, and the server caption is passed as unknownOptionLocal
                // instead. showView reads back the entry written just above.
                val stateField = DropDownModelSelection(
                    sysname = options?.sysname,
                    hint = null,
                    unknownOptionLocal = options?.caption,
                    options = options?.options,
                    defaultSelected = defaultSelectedState,
                    weight = 1.0F,
                    showView = validation[options?.sysname ?: ""],
                )
                list.add(stateField)
            }
        }

        return list
    }

    /**
     * This is the one place that chooses the conformer implementation used by the lazy property.
     */
    private fun createRegistrationConformer(): RegistrationCommonConformer = RegistrationCommonConformerImp()

    /**
     * One part of a date typed as eight digits in day, month, year order ("ddMMyyyy"), e.g.
     * "24121990" gives 24, 12 and 1990. A missing or non-numeric part gives 0.
     */
    private fun fetchDate(date: String?, part: DateEnum): Int =
        when (part) {
            DateEnum.Day -> date?.take(2)
            DateEnum.Month -> date?.drop(2)?.take(2)
            // Year takes every character from index 4 onward, not just four. A nine-character
            // "241219901" therefore gives year 19901, and a seven-character "2412199" gives 199.
            DateEnum.Year -> date?.drop(4)
        }?.toIntOrNull() ?: 0

    /**
     * Whether a document expiry date typed as "ddMMyyyy" is already past: a document that expires
     * today is still valid. A date that does not parse counts as expired, so bad input is flagged.
     */
    private fun String.isDocumentExpired(): Boolean =
        try {
            LocalDate.parse(this, DateTimeFormatter.ofPattern("ddMMyyyy")).isBefore(LocalDate.now())
        } catch (e: Exception) {
            true
        }

    /**
     * A null input returns false without any parsing. Any parse failure is printed and also
     * returns false, so an unreadable birth date never passes as adult.
     */
    internal fun isEighteenYearsOld(dateString: String?): Boolean {
        if(dateString == null){
            return false
        }
        return try {
            val inputFormatter = DateTimeFormatter.ofPattern("ddMMyyyy")
            val currentDate = LocalDate.now()
            // The birth date is compared with the day exactly 18 years before today. java.time's
            // minusYears clamps a 29 February that lands in a non-leap year to the 28th.
            val parsedDate = LocalDate.parse(dateString, inputFormatter)
            // Someone whose eighteenth birthday is today is eighteen.
            !parsedDate.isAfter(currentDate.minusYears(18))
        }catch (e: Exception){
            e.printStackTrace()
            false
        }
    }

    /**
     * Binding the map and configs now returns a function that takes the server model later. The
     * lambda holds the same HashMap reference, so it sees every value written after createRequest
     * is called. Each request field is filled only when its config key is enabled; otherwise it is
     * null.
     */
    fun createRequest(validationMap: HashMap<String, RegisterValidationFields>, configs: Set<String>): (ServerRegisterModel?) -> RegisterStepTwoRequestData {
        return { remoteData ->
            val getGenderValidation = validationMap[remoteData?.fields?.gender?.sysname]

            // A missing birth date entry gives (0, 0, 0), but that triple is sent only when
            // BIRTHDATE is enabled.
            val day = fetchDate(
                validationMap[dateOfBirthSysname]?.value,
                DateEnum.Day
            )
            val month = fetchDate(
                validationMap[dateOfBirthSysname]?.value,
                DateEnum.Month
            )
            val year = fetchDate(
                validationMap[dateOfBirthSysname]?.value,
                DateEnum.Year
            )
            val date = Triple(day, month, year)
            // The issuing country is resolved in three steps. First, the CountryIssue entry holds
            // an option sysname. Next, the option with that sysname is found. Finally, that
            // option's countrySysname is sent. The result is null if any step finds nothing.
            val getCountryIssueFieldValidation =
                if(configs.contains(RegistrationElements.DOCUMENT_NUMBER.value))
                    validationMap[Sysnames.CountryIssue.value]
                else null
            val getCountryCodeSysName =
                if(configs.contains(RegistrationElements.DOCUMENT_NUMBER.value))
                    remoteData?.fields?.documentAuthorityCountryCode?.options?.find { x -> x.sysname == getCountryIssueFieldValidation?.value}
                else null

            val resultCountryIdOrSysName =
                if(configs.contains(RegistrationElements.DOCUMENT_NUMBER.value))
                    getCountryCodeSysName?.countrySysname
                else null
            // The expiry date is split the same way as the birth date, but read from
            // "Document.ExpirationDate". It is null when DOCUMENT_NUMBER is not enabled.
            fun getExpirationDate(): Triple<Int, Int, Int>? {
                return if(configs.contains(RegistrationElements.DOCUMENT_NUMBER.value)){
                    val day = fetchDate(
                        validationMap[Sysnames.DocumentExpirationDate.value]?.value,
                        DateEnum.Day
                    )
                    val month = fetchDate(
                        validationMap[Sysnames.DocumentExpirationDate.value]?.value,
                        DateEnum.Month
                    )
                    val year = fetchDate(
                        validationMap[Sysnames.DocumentExpirationDate.value]?.value,
                        DateEnum.Year
                    )

                    Triple(day, month, year)
                }else{
                    null
                }
            }
            // Most fields are gated by their config key. currencyId always takes the first
            // currency option's value as an Int. When PLACE_OF_BIRTH_COUNTRY is enabled,
            // placeOfBirth comes from the map entry "PlaceOfBirth"; otherwise it is the value of
            // the countryId option flagged isSelected.
            RegisterStepTwoRequestData(
                isMale = if (configs.contains(RegistrationElements.GENDER.value))
                    getGenderValidation?.isValidated == true else null,
                lastName =
                if(configs.contains(RegistrationElements.LASTNAME.value))
                    validationMap[remoteData?.fields?.lastname?.sysname]?.value else null,
                firstName =
                if(configs.contains(RegistrationElements.FIRSTNAME.value))
                    validationMap[remoteData?.fields?.firstname?.sysname]?.value else null,
                dateOfBirth =
                if(configs.contains(RegistrationElements.BIRTHDATE.value))
                    date else null,
                currencyId = remoteData?.fields?.currencyId?.options?.firstOrNull()?.value?.toIntOrNull(),
                placeOfBirth =
                if(configs.contains(RegistrationElements.PLACE_OF_BIRTH_COUNTRY.value))
                    validationMap[Sysnames.PlaceOfBirth.value]?.value else remoteData?.fields?.countryId
                    ?.options?.find { x -> x.isSelected }?.value,
                stateId =
                if(configs.contains(RegistrationElements.STATE.value))
                    validationMap[remoteData?.fields?.stateId?.sysname]?.value else null,
                tin =
                if(configs.contains(RegistrationElements.TIN.value))
                    validationMap[remoteData?.fields?.tin?.sysname]?.value else null,
                nationalityId =
                if(configs.contains(RegistrationElements.PLACE_OF_BIRTH_COUNTRY.value))
                    validationMap[Sysnames.Nationality.value]?.value?.toIntOrNull()
                else null,
                documentSecurityId =
                if(configs.contains(RegistrationElements.DOCUMENT_NUMBER.value))
                    validationMap[Sysnames.DocumentType.value]?.value?.toIntOrNull() else null ,
                documentSecurityNumber =
                if(configs.contains(RegistrationElements.DOCUMENT_NUMBER.value))
                    validationMap[Sysnames.DocumentNumber.value]?.value else null,
                documentCountryCode = resultCountryIdOrSysName,
                documentExpirationDate =
                if(configs.contains(RegistrationElements.DOCUMENT_NUMBER.value))
                    getExpirationDate() else null
            )

        }
    }

    fun manageErrors(
        errors: Errors?,
        validationMap: HashMap<String, RegisterValidationFields>
    ): HashMap<String, RegisterValidationFields> {
        // The conformer's returned map is handed straight back to the caller.
        return registrationConformer.manageErrors(errors, validationMap)
    }

    // Marks the date field as invalid when a complete date fails the local check
    // (expired document or date of birth under 18 years).
    private fun handleLocalExtraValidations(fieldSysName: String?): (HashMap<String, RegisterValidationFields>) -> Unit =
        { validationMap ->
            fieldSysName?.let { field ->
                val getValidation = validationMap[field]
                // With no entry the value is null and is treated as "". The length check below
                // then fails, and nothing is marked.
                val localValue = getValidation?.value
                // Only the birth date and document expiry sysnames have local checks; every other
                // field yields false.
                val mustBulkErrors = when(field){
                    // Only a complete eight-character value is checked, so a partly typed date is
                    // never flagged.
                    Sysnames.DocumentExpirationDate.value -> (localValue ?: "" ).let { it.length == 8 && it.isDocumentExpired() }
                    dateOfBirthSysname ->
                        (localValue ?: "" ).let { it.length == 8 && !isEighteenYearsOld(it) }

                    else -> false
                }
                // Only a failing date writes to the map. The entry is replaced by an unvalidated
                // one holding the same text, so the typed digits stay while the flag turns false.
                if(mustBulkErrors){
                    validationMap[field] = RegisterValidationFields(
                        false, localValue)
                }
            }
        }
}
