/*
 * Koin definition that builds a new BetRadioDataFactory on each invocation, using neither the
 * scope nor the definition parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.BetRadioDataFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BetRadioDataFactoryDefinition : Function2<Scope, DefinitionParameters, BetRadioDataFactory> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        BetRadioDataFactory()

}
