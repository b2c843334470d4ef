/*
 * Creates a RelatedMatchViewModel that needs only the application instance passed into this
 * definition's constructor.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.activities.RelatedMatchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class RelatedMatchViewModelDefinition(private val application: VelbetecApplication) : (Scope, DefinitionParameters) -> RelatedMatchViewModel {
    /**
     * Neither the scope nor the parameters are read, so it resolves without any other
     * registrations.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): RelatedMatchViewModel =
        RelatedMatchViewModel(
            application
        )

}
