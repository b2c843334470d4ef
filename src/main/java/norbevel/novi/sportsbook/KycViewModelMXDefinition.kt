/*
 * Creates a KycViewModelMX for Koin from the captured application; the scope and any definition
 * parameters are ignored.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.KycViewModelMX
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class KycViewModelMXDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, KycViewModelMX> {
    /**
     * Returns a new instance on each call.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): KycViewModelMX {
        return KycViewModelMX(application)
    }
}
