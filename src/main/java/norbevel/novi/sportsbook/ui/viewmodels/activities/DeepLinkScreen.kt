package norbevel.novi.sportsbook.ui.viewmodels.activities

/**
 * Where a password-reset deep link leads once its token has been checked: the reset form (valid
 * token) or the form that requests a new token.
 */
enum class DeepLinkScreen {
    RESET_PASSWORD,
    REQUEST_TOKEN
}
