package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the CMS warnings to show to the user.
 */
class CmsWarningRequest : NoviRequest() {

    override var path: String = "account-api/cms-warnings"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
