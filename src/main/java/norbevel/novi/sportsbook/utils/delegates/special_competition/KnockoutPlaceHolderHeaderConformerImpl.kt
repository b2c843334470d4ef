/*
 * Knockout placeholder header; hides both second and third items by default, with no qualification
 * flag.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

data class KnockoutPlaceHolderHeaderConformerImpl(override val secondItemVisibility: Boolean = false,
                                           override val thirdItemVisibility: Boolean = false): StageResultHeaderItemConformer
