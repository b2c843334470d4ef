package novi.bluebrown.library.sportsbook.utils

import kotlinx.serialization.json.Json

/**
 * The kotlinx.serialization side of DeserializeConformer. json is the one configuration every
 * controller decodes with: unknown keys are skipped, a null or invalid value for a field with a
 * default takes the default, and a missing nullable field reads as null.
 */
class DeserializeJson {
    companion object {
        val json: Json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
            explicitNulls = false
            encodeDefaults = true
        }
    }
}
