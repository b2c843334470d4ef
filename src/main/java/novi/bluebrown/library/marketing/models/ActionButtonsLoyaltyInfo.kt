package novi.bluebrown.library.marketing.models

/**
 * native is nullable, so callers must handle a missing block.
 */
data class ActionButtonsLoyaltyInfo(
    @JvmField val native: ActionButtonsNativeInfo?
)
