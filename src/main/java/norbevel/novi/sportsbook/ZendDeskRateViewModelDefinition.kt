/*
 * Builds a ZendDeskRateViewModel from the captured application only and ignores the scope and
 * parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.ZendDeskRateViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ZendDeskRateViewModelDefinition(private val application: VelbetecApplication): (Scope, DefinitionParameters) -> ZendDeskRateViewModel{
    /**
     * Each call constructs a fresh instance, and no other definitions are required.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ZendDeskRateViewModel =ZendDeskRateViewModel(application)
}
