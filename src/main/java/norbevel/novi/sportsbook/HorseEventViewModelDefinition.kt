/*
 * Koin definition that builds a HorseEventViewModel from the application captured at construction
 * plus a HorseEventDataFactory looked up in the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.HorseEventDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.HorseEventViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class HorseEventViewModelDefinition(private val application: VelbetecApplication)
    : Function2<Scope, DefinitionParameters, HorseEventViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        HorseEventViewModel(
            application = application,
            dataFactory = scope.get<HorseEventDataFactory>()
        )

}
