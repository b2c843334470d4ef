/*
 * Row visibility flags plus a nullable qualification status for one stage result item.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

interface StageResultItemConformer {
    val secondItemVisibility: Boolean
    val thirdItemVisibility: Boolean
    val isQualified: Boolean?
}
