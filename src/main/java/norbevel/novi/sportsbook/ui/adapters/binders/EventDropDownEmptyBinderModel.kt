package norbevel.novi.sportsbook.ui.adapters.binders

import androidx.annotation.ColorRes

/**
 * The only row of a related leagues or events dropdown that has nothing to offer, on the given
 * background colour.
 */
data class EventDropDownEmptyBinderModel(@ColorRes val backgroundColor: Int)
