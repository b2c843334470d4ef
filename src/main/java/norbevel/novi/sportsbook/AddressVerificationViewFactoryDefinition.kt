/*
 * Koin definition function that builds an AddressVerificationViewFactory around the
 * AddressVerificationPipeLines resolved from the calling scope, so that pipelines type must
 * already be registered there.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.pipelines.AddressVerificationPipeLines
import norbevel.novi.sportsbook.fragments.registration.view_factory.AddressVerificationViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddressVerificationViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, AddressVerificationViewFactory> {
    override operator fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): AddressVerificationViewFactory {
        return AddressVerificationViewFactory(
            scope.get(AddressVerificationPipeLines::class, null, null)
        )
    }
}
