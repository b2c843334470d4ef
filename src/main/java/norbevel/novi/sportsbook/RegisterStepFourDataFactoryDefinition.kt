/*
 * Koin definition that builds a fresh RegisterStepFourDataFactory on each invocation; it needs
 * nothing from the scope or the parameters, so the definition itself is a stateless object.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.RegisterStepFourDataFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegisterStepFourDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegisterStepFourDataFactory> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterStepFourDataFactory {
        return RegisterStepFourDataFactory()
    }

}
