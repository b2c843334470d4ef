package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.adapters.binders.EventDropDownEmptyBinderModel

/**
 * An empty related-events list gets the empty-state item so the bottom sheet shows its empty view;
 * any other list is returned unchanged.
 */
internal class AddEmptyViewToRelatedBSIfEmpty : (List<Any>) -> List<Any> {
    override fun invoke(related: List<Any>): List<Any> =
        related.ifEmpty { listOf(EventDropDownEmptyBinderModel(R.color.colorPrimaryGreyDark)) }
}
