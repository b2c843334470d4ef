package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Account configuration from the API: account page links, info page links, the web views' base
 * link and the user validation settings.
 */
@Serializable
data class Configuration(
    val accountPages: AccountPages? = null,
    val infoPages: InfoPages? = null,
    val navigationLinks: NavigationLinks? = null,
    val userValidationAppSettings: UserValidationAppSettings? = null
) {
    @Serializable
    data class AccountPages(
        val deposit: String? = null,
        val withdraw: String? = null
    )

    @Serializable
    data class InfoPages(
        val info: String? = null,
        val privacyPolicy: String? = null,
        val termsAndConditions: String? = null
    )

    @Serializable
    data class NavigationLinks(
        val webviewsRelativeLink: String? = null
    )

    /**
     * lccp turns on the verification requirement; requiredDocsRestriction asks for source-of-wealth
     * documents.
     */
    @Serializable
    data class UserValidationAppSettings(
        val lccp: Boolean? = null,
        val requiredDocsRestriction: Boolean? = null
    )
}
