/*
 * Koin definition that returns a new BetRadioPlayingNowController on every invocation; scope and
 * parameters go unused, so nothing is resolved from the graph.
 */
package norbevel.novi.sportsbook

import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioPlayingNowController

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BetRadioPlayingNowControllerDefinition : Function2<Scope, DefinitionParameters, BetRadioPlayingNowController> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        BetRadioPlayingNowController()

}
