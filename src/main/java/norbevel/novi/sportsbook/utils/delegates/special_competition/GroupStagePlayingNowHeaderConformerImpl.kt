/*
 * In-progress group-stage header; second and third items both shown by default, matching the row
 * settings.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

data class GroupStagePlayingNowHeaderConformerImpl(override val secondItemVisibility: Boolean = true,
                                                   override val thirdItemVisibility: Boolean = true): StageResultHeaderItemConformer
