package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import androidx.annotation.StringRes

/**
 * The row a pre-live list shows when it has nothing to list (no leagues for the filter, or no
 * league matching the search). message replaces the layout's default text when given.
 */
data class PreLiveEmptyViewBinderModel(@StringRes val message: Int? = null)
