package norbevel.novi.sportsbook.models.account_menu.kyc

/**
 * The nationality drop down of the KYC form: the position picked, the options (caption and
 * value), whether it can be changed (only while the server has no value) and its caption.
 */
data class KycNationalityDropDownBinderModel(
    val selectedPosition: Int?,
    val options: List<Pair<String?, String?>>?,
    val isEnabled: Boolean,
    val caption: String?
)
