package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's account settings.
 */
class UserSettingsRequest : NoviRequest() {

    override var path: String = "account-api/user-settings"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
