package norbevel.novi.sportsbook.models.account_menu.kyc

/**
 * The submit button of a KYC step, in the state of its step.
 */
data class KycButtonsBinderModel(
    val buttonSysName: String,
    val state: KycButtonState,
    val isLastItem: Boolean = false
) {
    val isEnabled: Boolean get() = state == KycButtonState.NORMAL

    /**
     * DISABLED until the step's fields are valid, NORMAL when it can be submitted, PENDING while
     * its documents are checked, SUCCESS once verified.
     */
    enum class KycButtonState {
        NORMAL,
        DISABLED,
        PENDING,
        SUCCESS
    }
}
