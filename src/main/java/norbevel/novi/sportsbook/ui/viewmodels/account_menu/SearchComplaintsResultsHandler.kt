/*
 * Stores a complaint search result on the view model only when its results list has entries, then
 * calls postDispatchData in every case.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu

import novi.norbevel.library.account.models.SearchComplaintsResults

/**
 * check if complaints is not empty
 */
internal class SearchComplaintsResultsHandler(
    private val model: DetailsAccountViewModel
): (SearchComplaintsResults) -> Unit {
    override fun invoke(res: SearchComplaintsResults)  {
        with(model) {
            // A null or empty list keeps the earlier accountSearchComplaintsResponse unchanged.
            if (!res.results.isNullOrEmpty())
                accountSearchComplaintsResponse = res
            postDispatchData()
        }
    }
}
