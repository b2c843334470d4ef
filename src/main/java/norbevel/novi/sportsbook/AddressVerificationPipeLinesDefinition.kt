/*
 * Koin definition function that returns a fresh AddressVerificationPipeLines from its no-argument
 * constructor on each call. Neither the scope nor the parameters are used.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.pipelines.AddressVerificationPipeLines
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddressVerificationPipeLinesDefinition :
    Function2<Scope, DefinitionParameters, AddressVerificationPipeLines> {
    override operator fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): AddressVerificationPipeLines {
        return AddressVerificationPipeLines()
    }
}
