package norbevel.novi.sportsbook.fragments.registration.models

/**
 * Row holding the currency and country dropdowns side by side.
 */
data class CurrencyCountryWrapper(
    override val sysname: String?,
    val showView: Boolean,
    val showViewInfo: RegisterValidationFields?,
    val currencyDropDown: DropDownModelSelection,
    val countryIdDropDown: DropDownModelSelection
) : RegistrationViewItems() {
    override val validationField: RegisterValidationFields?
        get() = showViewInfo
}
