/*
 * Holds an Int title plus known and unknown subtitle texts.
 */
package norbevel.novi.sportsbook.models.special_competition.stage

data class KnockoutUnreleasedResultBinderModel(
        val resultTitle: Int,
        val resultSubtitleKnown: String?,
        val resultSubtitleUnKnown: String?
)
