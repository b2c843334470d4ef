package novi.bluebrown.library.account.models

/**
 * A page address from the account configuration.
 */
data class ServerUrl(
    val url: String
)
