/*
 * Property form of isExpanded; true only for EXPANDED.
 */
package norbevel.novi.sportsbook.utils.extensions

val ExpandedCollapsedState.isExpanded: Boolean
    get() = this == ExpandedCollapsedState.EXPANDED
