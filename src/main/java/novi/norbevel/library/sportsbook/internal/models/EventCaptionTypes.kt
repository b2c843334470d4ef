package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Captions of an event: two competitors with their image ids, or a single caption for events
 * without two sides (outrights, races).
 */
@Keep
@Serializable
data class EventCaptionTypes(
    val twoCompetitors: TwoCompetitors? = null,
    val simpleCaption: SimpleCaption? = null
) {
    @Keep
    @Serializable
    data class TwoCompetitors(
        val competitor1: String? = null,
        val competitor2: String? = null,
        val competitor1ImageId: Int? = null,
        val competitor2ImageId: Int? = null
    )

    @Keep
    @Serializable
    data class SimpleCaption(
        val caption: String? = null
    )
}
