package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Values the app sends as headers on later requests (channel, language, domain, country...).
 */
@Serializable
data class HeadersResponse(
    val channel: String? = null,
    val languageSysname: String? = null,
    val applicationName: String? = null,
    val domainKey: String? = null,
    val cmsKey: String? = null,
    val countrySysname: String? = null,
    val stateSysname: String? = null,
    val currencySysname: String? = null
)
