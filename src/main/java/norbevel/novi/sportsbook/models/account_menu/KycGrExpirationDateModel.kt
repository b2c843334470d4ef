package norbevel.novi.sportsbook.models.account_menu

/**
 * The expiration date of the ID with its "no expiration date" check box.
 */
data class KycGrExpirationDateModel(
    val model: RegistrationInputModel,
    val isCheckBoxEnabled: Boolean,
    val isCheckBoxChecked: Boolean
)
