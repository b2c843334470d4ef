/*
 * In-progress knockout row: second item hidden by default; third-item visibility and nullable
 * isQualified must be supplied.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

data class KnockoutPlayingNowConformerImpl(override val secondItemVisibility: Boolean = false,
                                   override val thirdItemVisibility: Boolean,
                                   override val isQualified: Boolean?) : StageResultItemConformer
