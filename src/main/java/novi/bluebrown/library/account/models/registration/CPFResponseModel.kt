package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.Errors

/**
 * Result of the Brazilian CPF (tax number) check; errors explains a rejected number.
 */
@Serializable
data class CPFResponseModel(
    val success: Boolean = false,
    val errors: Errors? = null
)
