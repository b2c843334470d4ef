package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * A selectable limit value, or a time of day for availability periods (caption "HH:MM").
 */
@Serializable
data class Options(
    val caption: String = "",
    val value: Int? = null
) {
    /**
     * The caption for use as an end time: midnight ("00:00") ends the day, so it reads "24:00".
     */
    fun captionWithConvertCheck(): String =
        if (caption == "00:00") "24:00" else caption
}
