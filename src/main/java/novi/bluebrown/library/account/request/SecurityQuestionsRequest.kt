package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the security questions the user can choose from; the answer is a JSON array.
 */
class SecurityQuestionsRequest : NoviRequest() {

    override var path: String = "account-api/security-questions"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
