package novi.bluebrown.library.extensions

import com.google.gson.JsonParser

/**
 * True when the text is a JSON object or array, for example an error body such as
 * {"code": 4010}. Plain text and HTML pages give false.
 */
fun String.isJsonFormat(): Boolean {
    val trimmed = trim()
    if (!(trimmed.startsWith("{") || trimmed.startsWith("["))) return false
    return try {
        val element = JsonParser.parseString(trimmed)
        element.isJsonObject || element.isJsonArray
    } catch (e: Exception) {
        false
    }
}
