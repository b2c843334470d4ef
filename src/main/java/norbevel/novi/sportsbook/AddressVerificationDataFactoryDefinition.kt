/*
 * Koin definition function whose every call constructs a new AddressVerificationDataFactory with
 * no arguments, reading nothing from the scope or the definition parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.AddressVerificationDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddressVerificationDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, AddressVerificationDataFactory> {
    override operator fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): AddressVerificationDataFactory {
        return AddressVerificationDataFactory()
    }
}
