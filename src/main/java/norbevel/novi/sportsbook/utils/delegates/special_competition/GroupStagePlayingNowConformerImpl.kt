/*
 * In-progress group-stage row: second and third items shown by default; isQualified has no default
 * and may be null.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

data class GroupStagePlayingNowConformerImpl(override val secondItemVisibility: Boolean = true,
                                             override val thirdItemVisibility: Boolean = true,
                                             override val isQualified: Boolean?) : StageResultItemConformer
