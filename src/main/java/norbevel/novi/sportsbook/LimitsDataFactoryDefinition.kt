/*
 * Koin definition function that returns a newly constructed LimitsDataFactory on each call and
 * needs nothing from the scope or parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.LimitsDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LimitsDataFactoryDefinition : Function2<Scope, DefinitionParameters, LimitsDataFactory> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): LimitsDataFactory {
        return LimitsDataFactory()
    }
}
