package norbevel.novi.sportsbook.models.account_menu

/**
 * The state of a KYC form field is the same as that of a registration field.
 */
typealias RegisterValidationFields = norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
