/*
 * Koin definition that creates a new RegisterDataFactory around the application object given to
 * this definition's constructor; it ignores both the scope and the definition parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.RegisterDataFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RegisterDataFactoryDefinition(private val application: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, RegisterDataFactory> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterDataFactory {
        return RegisterDataFactory(application)
    }

}
