package norbevel.novi.sportsbook.managers

/** Google Analytics 4 event names; the constant name is the logged name. */
@Suppress("EnumEntryName")
enum class GA4EventName {
    deposit_click,
    navigation_click,
    kyc_verification_success
}
