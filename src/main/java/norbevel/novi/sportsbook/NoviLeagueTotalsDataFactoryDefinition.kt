/*
 * Koin definition that constructs a new NoviLeagueTotalsDataFactory on every call, with no
 * dependencies; the scope and parameters it is handed are never read.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.NoviLeagueTotalsDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NoviLeagueTotalsDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, NoviLeagueTotalsDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NoviLeagueTotalsDataFactory {
        return NoviLeagueTotalsDataFactory()
    }
}
