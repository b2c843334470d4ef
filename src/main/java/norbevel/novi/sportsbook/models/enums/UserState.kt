package norbevel.novi.sportsbook.models.enums

/**
 * The account state the server reports at login; anything other than OK is pending.
 */
enum class UserState(val userState: String) {
    OK("OK")
}
