package novi.bluebrown.library.marketing.response

import kotlinx.serialization.Serializable

/**
 * completeOtpVerification is false while the user still has to verify by OTP; then no
 * launchUrl is given.
 */
@Serializable
data class PokerOnlineResponse(
    val launchUrl: String? = null,
    val completeOtpVerification: Boolean? = null
)
