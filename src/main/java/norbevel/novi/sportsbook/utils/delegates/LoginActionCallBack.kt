package norbevel.novi.sportsbook.utils.delegates

/** How the login dialog was left: signed in, closed with back, or left another way. */
enum class LoginActionCallBack {
    SUCCESS,
    BACK,
    NEUTRAL
}
