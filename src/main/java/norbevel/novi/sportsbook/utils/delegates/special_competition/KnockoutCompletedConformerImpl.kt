/*
 * Completed knockout row: second item shown, third hidden by default; caller must pass
 * isQualified, which may be null.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

data class KnockoutCompletedConformerImpl(override val secondItemVisibility: Boolean = true,
                                  override val thirdItemVisibility: Boolean = false,
                                  override val isQualified: Boolean?) : StageResultItemConformer
