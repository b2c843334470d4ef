package novi.bluebrown.library.casino.response

import kotlinx.serialization.Serializable

/**
 * The terms and conditions button of an offer.
 */
@Serializable
data class TnCsButton(
    val caption: String? = null
)
