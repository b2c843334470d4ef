package norbevel.novi.sportsbook.models.account_menu.cancelWithdraw

/**
 * The server's answer to a withdrawal cancellation, shown as an error when it failed.
 */
data class Message(val message: String, val isError: Boolean)
