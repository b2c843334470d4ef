/*
 * Koin definition that constructs a new LiveEventDataFactory on every call, with no dependencies;
 * the scope and parameters it receives go unused.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.LiveEventDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LiveEventDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, LiveEventDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveEventDataFactory {
        return LiveEventDataFactory()
    }
}
