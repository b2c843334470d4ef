/*
 * Koin definition that constructs a new NoviLeagueMainQuestionsDataFactory on every call, with no
 * dependencies; the scope and parameters it receives go unused by the factory.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.NoviLeagueMainQuestionsDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NoviLeagueMainQuestionsDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, NoviLeagueMainQuestionsDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NoviLeagueMainQuestionsDataFactory {
        return NoviLeagueMainQuestionsDataFactory()
    }
}
