/*
 * Overrides only path and method; the method setter ignores writes, so the request stays a GET.
 */
package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's contact preferences.
 */
class ContactSettingsRequest : NoviRequest() {

    override var path: String = "account-api/contact-settings"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
