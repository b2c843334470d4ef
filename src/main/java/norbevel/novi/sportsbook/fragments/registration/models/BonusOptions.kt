package norbevel.novi.sportsbook.fragments.registration.models

/**
 * The channels a new user can agree to receive offers on.
 */
enum class BonusOptions {
    EMAIL,
    SMS,
    PHONE
}
