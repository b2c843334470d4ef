package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * Server description of one form field (registration and KYC): texts, prefilled value, rules and,
 * for dropdowns, the options.
 */
@Serializable
data class RegisterFieldModel(
    val sysname: String? = null,
    val caption: String? = null,
    val hintText: String? = null,
    val preFillValue: String? = null,
    val isRequired: Boolean? = null,
    val regexValidation: List<RegexValidation>? = null,
    val regexValidationErrorText: String? = null,
    val options: List<RegisterOptionModel>? = null,
    val editTextEnabled: Boolean? = null
)
