package novi.bluebrown.library.account.request.termsAndConditions

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the terms and conditions the user has to accept.
 */
class TermsAndConditionsRequest : NoviRequest() {

    override var path: String = "account-api/terms-and-conditions"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
