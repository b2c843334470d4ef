package norbevel.novi.sportsbook.models.account_menu

import androidx.annotation.StringRes

/**
 * The submit button of a KYC step: its text, the step it submits, whether it is enabled or
 * loading, and the server's error of the last submit.
 */
data class KycGrButtonViewModel(
    @StringRes val btnText: Int,
    val buttonState: String,
    val isEnabled: Boolean,
    val isLoadingEnabled: Boolean = false,
    val responseError: String? = null
)
