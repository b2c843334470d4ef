/*
 * Looks up the question with a GET, passing the user name in the query.
 */
package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the security question of one user name.
 */
class RecoverSecurityQuestionRequest(private val userName: String) : NoviRequest() {

    override var path: String = "account-api/recover-security-question"

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * Single query entry, e.g. userName "user1" gives username=user1.
     */
    override var queryParameter: Map<String, String>?
        get() = mapOf("username" to userName)
        set(value) {}
}
