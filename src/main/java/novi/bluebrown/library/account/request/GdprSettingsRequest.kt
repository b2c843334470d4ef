package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's GDPR settings.
 */
class GdprSettingsRequest : NoviRequest() {

    override var path: String = "account-api/gdpr-settings"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
