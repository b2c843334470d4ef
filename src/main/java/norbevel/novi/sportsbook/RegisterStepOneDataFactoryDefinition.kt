/*
 * Koin definition that builds a fresh RegisterStepOneDataFactory on each invocation; it needs
 * nothing from the scope or the parameters, so the definition is a stateless object.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.RegisterStepOneDataFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegisterStepOneDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegisterStepOneDataFactory> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterStepOneDataFactory {
        return RegisterStepOneDataFactory()
    }

}
