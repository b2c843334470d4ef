package norbevel.novi.sportsbook.data_factories

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationViewItems

import novi.norbevel.library.account.models.RegexValidation

/**
 * Validation-map keys of the login details. They start with a capital letter, as the shared
 * conformer's manageErrors turns the server's error keys ("email") into "Email".
 */
internal enum class LoginSysnames(val value: String) {
    Username("Username"),
    Email("Email"),
    Password("Password"),
    Mobile("Mobile")
}

/**
 * The login details of a new account: username, e-mail, password and mobile number, all
 * required. The server does not describe these fields, so their texts and rules are the app's
 * own; the password rules are those of a new password (8 characters, upper and lower case, a
 * digit).
 */
internal fun registrationLoginFields(
    validation: HashMap<String, RegisterValidationFields>
): List<RegistrationViewItems> = listOf(
    RegistrationInputModel(
        sysname = LoginSysnames.Username.value,
        hint = "",
        additionalTitle = null,
        captionRes = R.string.username_hint,
        prefilValue = "",
        isRequired = true,
        regexValidation = emptyList(),
        validationField = validation[LoginSysnames.Username.value],
        regexValidationErrorMessageLocal = R.string.empty_field
    ),
    RegistrationInputModel(
        sysname = LoginSysnames.Email.value,
        hint = "",
        additionalTitle = null,
        captionRes = R.string.request_token_email,
        prefilValue = "",
        isRequired = true,
        regexValidation = listOf(RegexValidation("email", "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")),
        keyboardType = KeyboardType.Email,
        validationField = validation[LoginSysnames.Email.value]
    ),
    RegistrationInputModel(
        sysname = LoginSysnames.Password.value,
        hint = "",
        additionalTitle = null,
        captionRes = R.string.login_prompt_password,
        prefilValue = "",
        isRequired = true,
        regexValidation = listOf(
            RegexValidation("length", "^.{8,}$"),
            RegexValidation("letters", "^(?=.*[a-z])(?=.*[A-Z]).*$"),
            RegexValidation("number", "^.*[0-9].*$")
        ),
        keyboardType = KeyboardType.Password,
        validationField = validation[LoginSysnames.Password.value],
        visualTransformation = PasswordVisualTransformation(),
        regexValidationErrorMessageLocal = R.string.reset_password_error_reset_pass
    ),
    RegistrationInputModel(
        sysname = LoginSysnames.Mobile.value,
        hint = "",
        additionalTitle = null,
        captionRes = R.string.request_token_mobile,
        prefilValue = "",
        isRequired = true,
        regexValidation = listOf(RegexValidation("mobile", "^[0-9]{6,15}$")),
        keyboardType = KeyboardType.Phone,
        validationField = validation[LoginSysnames.Mobile.value],
        regexValidationErrorMessageLocal = R.string.empty_field,
        imeAction = ImeAction.Done,
        maxCharLimit = 15
    )
)

/**
 * The request field a value is sent under: its sysname starting with a lower-case letter
 * ("Email" is sent as "email"), the reverse of how the server's error keys are matched.
 */
internal fun registrationPostName(sysname: String): String = sysname.replaceFirstChar { it.lowercase() }

/**
 * The values typed or chosen in a registration form, keyed by their request field. Entries
 * without a value are left out; a check box answer ("true"/"false") is sent as a boolean.
 */
internal fun registrationRequestValues(
    validation: HashMap<String, RegisterValidationFields>
): MutableMap<String, Any> {
    val values = LinkedHashMap<String, Any>()
    validation.forEach { (sysname, field) ->
        val value = field.value ?: return@forEach
        values[registrationPostName(sysname)] = value.toBooleanStrictOrNull() ?: value
    }
    return values
}
