package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * One deep-link route: the URL path and the name of its UniversalLinksDestinationsMap entry.
 */
@Serializable
data class Destination(
    val path: String = "",
    val destination: String = ""
)
