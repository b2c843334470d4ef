/*
 * Koin definition that builds a fresh RegisterStepThreeDataFactory on each invocation; it needs
 * nothing from the scope or the parameters, so the definition itself is a stateless object.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.RegisterStepThreeDataFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegisterStepThreeDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegisterStepThreeDataFactory> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterStepThreeDataFactory {
        return RegisterStepThreeDataFactory()
    }

}
