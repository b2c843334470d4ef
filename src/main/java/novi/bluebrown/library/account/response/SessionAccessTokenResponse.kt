package novi.bluebrown.library.account.response

import kotlinx.serialization.Serializable

/**
 * A fresh access token for the session and its lifetime in seconds.
 */
@Serializable
data class SessionAccessTokenResponse(
    val accessToken: String? = null,
    val expiresIn: Long? = null
)
