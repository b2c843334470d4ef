package norbevel.novi.sportsbook.data_factories

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationBannerModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelGender
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationViewItems
import norbevel.novi.sportsbook.utils.MaskTransformation
import norbevel.novi.sportsbook.utils.delegates.RegistrationCommonConformer
import norbevel.novi.sportsbook.utils.delegates.RegistrationCommonConformerImp

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import novi.bluebrown.library.account.models.Errors
import novi.bluebrown.library.account.models.ServerRegisterModel
import novi.norbevel.library.account.models.RegexValidation

/**
 * Data of the first registration screen.
 */
class RegisterInitialDataFactory {

    private val registrationConformer: RegistrationCommonConformer by lazy { RegistrationCommonConformerImp() }

    /**
     * The age rule of step two (18 or older) applies to this form's birth date as well.
     */
    private val stepTwoDataFactory by lazy { RegisterStepTwoDataFactory() }

    /**
     * The server's sysname of the gender field, kept from the last form built, as the gender is
     * stored under it and sent as isMale.
     */
    private var genderSysname: String? = null

    /**
     * The single-step account form: the banner, the login details, then the personal fields the
     * server asks for (gender, first and last name, birth date, tax number), in that order. A
     * complete birth date of someone under 18 is marked invalid in the validation map as the list
     * is built.
     */
    fun manageRegistrationData(
        serverRegisterModel: ServerRegisterModel?,
        validation: HashMap<String, RegisterValidationFields>
    ): List<RegistrationViewItems> {
        val fields = serverRegisterModel?.fields
        val list = mutableListOf<RegistrationViewItems>()
        list.add(RegistrationBannerModel(serverRegisterModel?.banner))
        list.addAll(registrationLoginFields(validation))

        genderSysname = fields?.gender?.sysname
        fields?.gender?.let { gender ->
            val genderValidation = validation[gender.sysname]
            list.add(
                RegistrationInputModelGender(
                    sysname = gender.sysname,
                    validationField = genderValidation,
                    isMale = genderValidation?.let { it.isValidated && it.value == "male" },
                    isRequired = gender.isRequired ?: true
                )
            )
        }
        listOfNotNull(fields?.firstname, fields?.lastname).forEach { field ->
            list.add(registrationConformer.createInputModel(validation = validation)(field))
        }
        if (fields?.day != null || fields?.month != null || fields?.year != null) {
            markUnderAgeBirthDate(validation)
            list.add(
                RegistrationInputModel(
                    sysname = RegisterStepTwoDataFactory.dateOfBirthSysname,
                    hint = "${fields?.day?.hintText} / ${fields?.month?.hintText} / ${fields?.year?.hintText}",
                    additionalTitle = R.string.over_18,
                    captionRes = R.string.account_date_of_birth,
                    prefilValue = "",
                    isRequired = true,
                    regexValidation = listOf(RegexValidation("date", "^.{8}$")),
                    keyboardType = KeyboardType.Number,
                    validationField = validation[RegisterStepTwoDataFactory.dateOfBirthSysname],
                    visualTransformation = MaskTransformation("## / ## / ####"),
                    regexValidationErrorMessageLocal = R.string.date_of_birth_wrong,
                    imeAction = ImeAction.Done,
                    maxCharLimit = 8
                )
            )
        }
        fields?.tin?.let { tin ->
            list.add(registrationConformer.createInputModel(validation = validation, keyboardType = KeyboardType.Number)(tin))
        }
        return list
    }

    /**
     * The form's values keyed by request field. The birth date, typed as "ddMMyyyy", is sent as
     * an ISO date ("1990-12-24"), or as typed when it does not parse, so the server reports it;
     * the gender is sent as isMale.
     */
    fun createRequest(validationMap: HashMap<String, RegisterValidationFields>): Map<String, Any> {
        val values = registrationRequestValues(validationMap)
        validationMap[RegisterStepTwoDataFactory.dateOfBirthSysname]?.value?.let { typed ->
            values[registrationPostName(RegisterStepTwoDataFactory.dateOfBirthSysname)] = try {
                LocalDate.parse(typed, DateTimeFormatter.ofPattern("ddMMyyyy")).toString()
            } catch (e: Exception) {
                typed
            }
        }
        genderSysname?.let { sysname ->
            validationMap[sysname]?.value?.let { gender ->
                values.remove(registrationPostName(sysname))
                values["isMale"] = gender == "male"
            }
        }
        return values
    }

    /**
     * Marks each refused field invalid with the server's message, keeping what the user typed.
     */
    fun manageErrors(
        errors: Errors?,
        validationMap: HashMap<String, RegisterValidationFields>
    ): HashMap<String, RegisterValidationFields> {
        return registrationConformer.manageErrors(errors, validationMap)
    }

    /**
     * Only a complete eight-digit date is checked, so a date still being typed is not flagged.
     */
    private fun markUnderAgeBirthDate(validation: HashMap<String, RegisterValidationFields>) {
        val typed = validation[RegisterStepTwoDataFactory.dateOfBirthSysname]?.value ?: return
        if (typed.length == 8 && !stepTwoDataFactory.isEighteenYearsOld(typed)) {
            validation[RegisterStepTwoDataFactory.dateOfBirthSysname] = RegisterValidationFields(false, typed)
        }
    }
}
