/*
 * Groups a stage's items of any type with known and unknown captions and root width.
 */
package norbevel.novi.sportsbook.models.special_competition.stage

data class StageBinderModel(
        val stageData: List<Any>?,
        val stageCaptionKnown: String? = null,
        val stageCaptionUnknown: String? = null,
        val rootWidth: Float?,
)
