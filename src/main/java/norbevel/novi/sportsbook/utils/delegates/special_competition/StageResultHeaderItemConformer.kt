/*
 * Visibility flags for the second and third items of a stage result header.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

interface StageResultHeaderItemConformer {
    val secondItemVisibility: Boolean
    val thirdItemVisibility: Boolean
}
