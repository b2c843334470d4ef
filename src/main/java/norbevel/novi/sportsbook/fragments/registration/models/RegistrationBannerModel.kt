/*
 * Wraps an optional post-registration banner as a registration list item, building its image URL
 * and action link once, when the object is constructed.
 */
package norbevel.novi.sportsbook.fragments.registration.models

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.registration.BannerPostRegistration

class RegistrationBannerModel(val banner: BannerPostRegistration?, override val validationField: RegisterValidationFields? = RegisterValidationFields(true, "banner"), override val isRequired: Boolean = false) : RegistrationViewItems() {
    /**
     * If banner or its source is null, Kotlin string concatenation appends the text "null" to the
     * fixed host.
     */
    val url = "https://native.sportsbook.example/" + banner?.source
    val action = NoviAccountStorage.shared.configuration?.infoPages?.info + banner?.actionButtons?.actionLink
}
