package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the identity SDK settings to verify the user's ID document.
 */
class JumioIdSettingsRequest : NoviRequest() {

    override var path: String = "account-api/kyc/ixrerex/id-settings"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
