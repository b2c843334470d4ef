package novi.bluebrown.library.sportsbook.utils

import com.google.gson.JsonElement

/**
 * Small checks shared by requests and controllers.
 */
object CommonUtils {

    /** True for null and for text of length 0; blank text is not empty. */
    fun isEmptyOrNull(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** True for null, JSON null and an empty string value. */
    fun isEmptyOrNull(element: JsonElement?): Boolean =
        element == null || element.isJsonNull || (element.isJsonPrimitive && element.asString.isEmpty())
}
