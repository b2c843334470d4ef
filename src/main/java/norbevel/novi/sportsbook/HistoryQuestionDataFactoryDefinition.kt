/*
 * Koin definition that constructs a new HistoryQuestionDataFactory on every call, with no
 * dependencies; the scope and parameters passed in are not read.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.HistoryQuestionDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HistoryQuestionDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, HistoryQuestionDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HistoryQuestionDataFactory {
        return HistoryQuestionDataFactory()
    }
}
