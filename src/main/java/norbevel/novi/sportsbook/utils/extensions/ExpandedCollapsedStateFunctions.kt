/*
 * Predicates over ExpandedCollapsedState; each checks one constant, so exactly one of them holds.
 */
package norbevel.novi.sportsbook.utils.extensions

fun ExpandedCollapsedState.isExpanded(): Boolean = this == ExpandedCollapsedState.EXPANDED

fun ExpandedCollapsedState.isCollapsed(): Boolean = this == ExpandedCollapsedState.COLLAPSED
