/*
 * POSTs the language as one JSON field.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Saves the user's language.
 */
class SetLanguageRequest(private val lang: String) : NoviRequest() {

    override var path: String = "account-api/language"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // The property is lang but the key is language, e.g. "en" gives {"language":"en"}.
            addProperty("language", lang)
        }.toString()
        set(value) {}
}
