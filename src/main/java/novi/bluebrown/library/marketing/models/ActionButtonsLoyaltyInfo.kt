/*
 * Serializable model carrying an optional native action-button info object for loyalty.
 */
package novi.bluebrown.library.marketing.models

import kotlinx.serialization.Serializable

@Serializable
data class ActionButtonsLoyaltyInfo(
    @JvmField val native: ActionButtonsNativeInfo?
)
