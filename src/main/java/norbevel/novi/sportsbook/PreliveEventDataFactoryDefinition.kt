/*
 * Koin definition that constructs a new PreliveEventDataFactory on every call, with no
 * dependencies; the scope and parameters passed in are not read.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.PreliveEventDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PreliveEventDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, PreliveEventDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PreliveEventDataFactory {
        return PreliveEventDataFactory()
    }
}
