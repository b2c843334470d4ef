/*
 * Koin definition that returns a new BetRadioServiceController on every invocation; scope and
 * parameters go unused, so nothing is resolved from the graph.
 */
package norbevel.novi.sportsbook

import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioServiceController

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BetRadioServiceControllerDefinition : Function2<Scope, DefinitionParameters, BetRadioServiceController> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        BetRadioServiceController()

}
