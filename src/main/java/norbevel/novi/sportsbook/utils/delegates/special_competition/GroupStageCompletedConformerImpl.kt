/*
 * Completed group-stage row: second item shown, third hidden by default; isQualified has no
 * default and may be null.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

data class GroupStageCompletedConformerImpl(override val secondItemVisibility: Boolean = true,
                                            override val thirdItemVisibility: Boolean = false,
                                            override val isQualified: Boolean?) : StageResultItemConformer
