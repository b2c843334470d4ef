package novi.bluebrown.library.account.models.termsAndConditions

import kotlinx.serialization.Serializable

/**
 * Answer to accepting the terms.
 */
@Serializable
data class TermsAndConditionsAccepted(
    val success: Boolean? = null
)
