/*
 * Koin definition function whose every call returns a new RegisterStepFiveDataFactory built with
 * no arguments, leaving the scope and definition parameters unused.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.RegisterStepFiveDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegisterStepFiveDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegisterStepFiveDataFactory> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): RegisterStepFiveDataFactory {
        return RegisterStepFiveDataFactory()
    }
}
