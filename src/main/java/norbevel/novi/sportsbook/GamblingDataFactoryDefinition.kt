/*
 * Builds a GamblingDataFactory for Koin in the Function2 shape Koin takes as a definition. The
 * scope and definition parameters are never read.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GamblingDataFactoryDefinition : Function2<Scope, DefinitionParameters, GamblingDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = GamblingDataFactory()
}
