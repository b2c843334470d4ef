/*
 * Creates a RedirectionAppViewModel for Koin from the application supplied at construction,
 * without reading the scope or the definition parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.RedirectionAppViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class RedirectionAppViewModelDefinition(private val application: VelbetecApplication):Function2<Scope, DefinitionParameters, RedirectionAppViewModel> {
    /**
     * Returns a new instance on every call.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): RedirectionAppViewModel {
        return RedirectionAppViewModel(application)
    }
}
