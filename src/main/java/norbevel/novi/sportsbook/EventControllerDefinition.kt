/*
 * Koin definition that constructs a new EventController on every call, with no dependencies; the
 * scope and parameters it receives are ignored.
 */
package norbevel.novi.sportsbook

import novi.norbevel.library.sportsbook.controllers.EventController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EventControllerDefinition : Function2<Scope, DefinitionParameters, EventController> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EventController {
        return EventController()
    }
}
