package novi.bluebrown.library.account.request.userAccount

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the fields of the reset-token request form.
 */
class ResetPasswordTokenFieldsRequest : NoviRequest() {

    override var path: String = "account-api/reset-password-token-fields"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
