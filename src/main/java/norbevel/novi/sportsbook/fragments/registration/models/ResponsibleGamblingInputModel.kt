package norbevel.novi.sportsbook.fragments.registration.models

/**
 * The terms notice of the first step: caption is the text, and privacyPolicy and terms are the
 * parts of it that open the matching page.
 */
data class ResponsibleGamblingInputModel(
    val caption: String,
    val privacyPolicy: String,
    val terms: String
) : RegistrationViewItems()
