/*
 * Koin definition that builds a SearchViewModel from the application captured at construction,
 * plus a SearchDataFactory and GA4Analytics looked up in the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.SearchDataFactory
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.ui.viewmodels.SearchViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SearchViewModelDefinition(private val application: VelbetecApplication)
    : Function2<Scope, DefinitionParameters, SearchViewModel> {

    /**
     * Koin's get throws if either SearchDataFactory or GA4Analytics has no definition reachable
     * from this scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SearchViewModel(
        application = application,
        dataFactory = scope.get<SearchDataFactory>(),
        analytics = scope.get<GA4Analytics>()
    )

}
