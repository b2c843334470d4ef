package novi.bluebrown.library.account.request.userAccount

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the fields of the new-password form.
 */
class ResetPasswordFieldsRequest : NoviRequest() {

    override var path: String = "account-api/reset-password-fields"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
