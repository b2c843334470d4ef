package norbevel.novi.sportsbook.fragments.login.pipelines

/**
 * Taps on the login screen that leave it for another flow.
 */
enum class ExtraLoginActions {
    FORGOT_PASSWORD,
    REGISTER
}
