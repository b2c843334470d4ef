/*
 * Koin definition that constructs a new LiveEventInPlayController on every call, with no
 * dependencies; the scope and parameters it is given are not read.
 */
package norbevel.novi.sportsbook

import novi.norbevel.library.sportsbook.controllers.LiveEventInPlayController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LiveEventInPlayControllerDefinition :
    Function2<Scope, DefinitionParameters, LiveEventInPlayController> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveEventInPlayController {
        return LiveEventInPlayController()
    }
}
