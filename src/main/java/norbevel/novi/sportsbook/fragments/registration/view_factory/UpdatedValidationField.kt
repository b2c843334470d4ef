package norbevel.novi.sportsbook.fragments.registration.view_factory

import norbevel.novi.sportsbook.fragments.registration.models.RegistrationViewItems

/**
 * A new value of a registration field together with the row it was entered in.
 */
data class UpdatedValidationField(
    val validationField: ValidationField,
    val item: RegistrationViewItems
)
