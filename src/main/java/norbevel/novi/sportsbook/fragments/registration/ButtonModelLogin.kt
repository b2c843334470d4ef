package norbevel.novi.sportsbook.fragments.registration

/**
 * The login button: enabled once isVerified, showing buttonLabel or a spinner while isLoading.
 */
data class ButtonModelLogin(
    val isVerified: Boolean,
    val buttonLabel: String,
    val isLoading: Boolean = false
)
