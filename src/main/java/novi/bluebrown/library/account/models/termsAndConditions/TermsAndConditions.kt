package novi.bluebrown.library.account.models.termsAndConditions

import kotlinx.serialization.Serializable

/**
 * Terms the user has to accept: their version and text.
 */
@Serializable
data class TermsAndConditions(
    val version: String? = null,
    val title: String? = null,
    val content: String? = null
)
