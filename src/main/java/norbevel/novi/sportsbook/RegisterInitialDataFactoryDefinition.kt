/*
 * Koin definition function whose every call returns a new RegisterInitialDataFactory built with no
 * arguments, leaving the scope and definition parameters unused.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.RegisterInitialDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegisterInitialDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegisterInitialDataFactory> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): RegisterInitialDataFactory {
        return RegisterInitialDataFactory()
    }
}
