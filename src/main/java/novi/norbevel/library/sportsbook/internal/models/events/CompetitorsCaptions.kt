package novi.norbevel.library.sportsbook.internal.models.events

/**
 * Captions of the competitors of a selection's event; the type tells the variant.
 */
abstract class CompetitorsCaptions {
    abstract val type: String
}
