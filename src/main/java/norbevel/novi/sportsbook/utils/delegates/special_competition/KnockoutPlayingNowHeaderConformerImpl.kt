/*
 * Header visibility flags for a stage result row, defaulting to the second item hidden and the
 * third shown.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

data class KnockoutPlayingNowHeaderConformerImpl(
    override val secondItemVisibility: Boolean = false,
    override val thirdItemVisibility: Boolean = true,
) : StageResultHeaderItemConformer
