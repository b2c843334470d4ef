package novi.bluebrown.library.casino.response

import kotlinx.serialization.Serializable

/**
 * The user's opt-in to an offer. optInStatus is the server's status code; optInUrl is where a
 * pending opt-in is requested.
 */
@Serializable
data class OptIn(
    val optInStatus: Int? = null,
    val optInUrl: String? = null
)
