/*
 * Koin definition that builds a LiveNotificationViewModel from the captured application alone; no
 * data factory or parameters are resolved.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.LiveNotificationViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class LiveNotificationViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, LiveNotificationViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        LiveNotificationViewModel(application)

}
