/*
 * Returns a fresh KycDataFactoryMX for Koin with no dependencies, so a stateless singleton object
 * is enough as the definition.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.KycDataFactoryMX
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object KycDataFactoryMXDefinition: Function2<Scope, DefinitionParameters, KycDataFactoryMX> {
    override fun invoke(scope: Scope, params: DefinitionParameters): KycDataFactoryMX {
        return KycDataFactoryMX()
    }
}
