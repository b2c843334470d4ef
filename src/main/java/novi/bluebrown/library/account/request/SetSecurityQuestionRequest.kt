/*
 * POSTs password, question and answer together as one JSON object.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Sets the security question and its answer; the password confirms it.
 */
class SetSecurityQuestionRequest(private val password: String, private val question: String, private val answer: String) : NoviRequest() {

    override var path: String = "account-api/security-question"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * Rebuilt on each read; writes to body are ignored.
     */
    override var body: String?
        get() = JsonObject().apply {
            addProperty("password", password)
            // question and answer are forwarded as given, with no trimming or case change here.
            addProperty("question", question)
            addProperty("answer", answer)
        }.toString()
        set(value) {}
}
