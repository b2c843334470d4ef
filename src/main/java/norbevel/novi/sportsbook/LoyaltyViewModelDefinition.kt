/*
 * Creates a LoyaltyViewModel from the Application, LoyaltyPipeLines and LoyaltyDataFactory, all
 * resolved from the Koin scope. Each of the three therefore needs a definition there.
 */
package norbevel.novi.sportsbook

import android.app.Application

import norbevel.novi.sportsbook.data_factories.loyalty.LoyaltyDataFactory
import norbevel.novi.sportsbook.fragments.loyalty.LoyaltyPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.loyalty.LoyaltyViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoyaltyViewModelDefinition : Function2<Scope, DefinitionParameters, LoyaltyViewModel> {
    /**
     * The Gambling and Login view-model definitions take the application through their
     * constructors, but this one reads it from the scope, which lets it be a stateless object.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoyaltyViewModel (
        app = scope.get<Application>(),
        pipelines = scope.get<LoyaltyPipeLines>(),
        dataFactory = scope.get<LoyaltyDataFactory>(),
    )
}
