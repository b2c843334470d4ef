/*
 * Accepts the terms with a POST to the accept path, overriding neither body nor query parameters.
 */
package novi.bluebrown.library.account.request.termsAndConditions

import novi.bluebrown.library.NoviRequest

/**
 * Accepts the current terms and conditions.
 */
class TermsAndConditionsAcceptedRequest : NoviRequest() {

    override var path: String = "account-api/terms-and-conditions/accept"

    override var method: Method
        get() = Method.POST
        set(value) {}
}
