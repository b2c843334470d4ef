/*
 * Koin definition that builds a NovileagueContainerViewModel from the application passed to this
 * definition's constructor. Every instance it creates shares that application object, and scope
 * and parameters are ignored.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.novileague.NovileagueContainerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class NovileagueContainerViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, NovileagueContainerViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): NovileagueContainerViewModel {
        return NovileagueContainerViewModel(application)
    }
}
