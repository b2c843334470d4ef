/*
 * Internal CompetitorsCaptions subtype whose only own field, type, defaults to "Empty" when not
 * given.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
internal class CompetitorsCaptionEmpty(
    override val type: String = "Empty",
) : CompetitorsCaptions()
