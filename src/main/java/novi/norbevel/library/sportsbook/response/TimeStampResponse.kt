package novi.norbevel.library.sportsbook.response

import com.google.gson.internal.LinkedTreeMap

/**
 * The map constructor never produces nulls; only direct primary-constructor calls can.
 */
data class TimeStampResponse(
    val contentKey: String?,
    val contentType: String?,
    val timestamp: String?
) {
    // Missing entries in the map become empty strings
    constructor( data:LinkedTreeMap<String, String> ) : this(
        data["ContentKey"] ?: "",
        data["ContentType"] ?: "",
        data["Timestamp"] ?:"")
}
