package novi.bluebrown.library

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Returns a converter from a JSON text whose keys are in PascalCase ("ErrorCode") to the same
 * JSON with camelCase keys ("errorCode"), at every depth. Text that is not JSON is returned as
 * it is.
 */
fun byteArrayToStringConvertingPascal(): (String) -> String = { text ->
    try {
        camelCaseKeys(JsonParser.parseString(text)).toString()
    } catch (e: Exception) {
        text
    }
}

private fun camelCaseKeys(element: JsonElement): JsonElement = when {
    element.isJsonObject -> {
        val converted = JsonObject()
        for ((key, value) in (element as JsonObject).entrySet()) {
            val camel = if (key.isEmpty()) key else key.first().lowercaseChar() + key.substring(1)
            converted.add(camel, camelCaseKeys(value))
        }
        converted
    }
    element.isJsonArray -> {
        val converted = JsonArray()
        (element as JsonArray).forEach { converted.add(camelCaseKeys(it)) }
        converted
    }
    else -> element
}
