/*
 * Completed group-stage header: caller chooses second-item visibility, third hidden by default.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

data class GroupStageCompletedHeaderConformerImpl(override val secondItemVisibility: Boolean, override val thirdItemVisibility: Boolean = false): StageResultHeaderItemConformer
