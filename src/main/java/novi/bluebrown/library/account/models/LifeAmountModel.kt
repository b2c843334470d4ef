package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * The user's lifetime profit (positive) or loss (negative).
 */
@Serializable
data class LifeAmountModel(
    val amount: Double? = null
)
