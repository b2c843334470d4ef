package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.ProvidersBottomSheetDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each call builds a fresh ProvidersBottomSheetDataFactory; the definition parameters are not used.
 */
object ProvidersBottomSheetDataFactoryDefinition : Function2<Scope, DefinitionParameters, ProvidersBottomSheetDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProvidersBottomSheetDataFactory = ProvidersBottomSheetDataFactory()
}
