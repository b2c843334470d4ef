/*
 * Koin definition that builds a fresh RegisterStepTwoDataFactory on each invocation; it needs
 * nothing from the scope or the parameters, so the definition is a stateless object.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.RegisterStepTwoDataFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegisterStepTwoDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegisterStepTwoDataFactory> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterStepTwoDataFactory {
        return RegisterStepTwoDataFactory()
    }

}
