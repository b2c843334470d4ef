package norbevel.novi.sportsbook.models.account_menu

import novi.norbevel.library.account.models.RegisterOptionModel

/**
 * A drop down of the KYC form: its caption, its options and the option picked, its width weight,
 * whether it can be changed (only while the server has no value for it), its error and the sysname
 * of the field it fills.
 */
data class KycGrSpinnerModel(
    val caption: String?,
    val options: List<RegisterOptionModel>?,
    val weight: Float,
    val selectedOption: RegisterOptionModel?,
    val isEnabled: Boolean,
    val error: String?,
    val isRequired: Boolean,
    val sysname: String
)
