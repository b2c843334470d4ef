package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * The user's free bet balance, as text for display.
 */
@Serializable
data class FreeBetResponse(
    val freeBetAmountText: String? = null
)
