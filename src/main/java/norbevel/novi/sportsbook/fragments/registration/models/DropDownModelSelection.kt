package norbevel.novi.sportsbook.fragments.registration.models

import novi.norbevel.library.account.models.RegisterOptionModel

/**
 * A dropdown of server options. hint is a string resource; when it is null,
 * unknownOptionLocal is shown instead. weight is its share of the row it sits in.
 */
data class DropDownModelSelection(
    override val sysname: String?,
    val hint: Int?,
    val unknownOptionLocal: String? = null,
    val options: List<RegisterOptionModel>?,
    val defaultSelected: RegisterOptionModel?,
    val weight: Float,
    val showView: RegisterValidationFields? = null
) : RegistrationViewItems() {
    override val validationField: RegisterValidationFields?
        get() = showView
}
