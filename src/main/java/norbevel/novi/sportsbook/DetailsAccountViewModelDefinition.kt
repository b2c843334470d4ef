/*
 * Builds a DetailsAccountViewModel whenever Koin resolves one. Invoke ignores the definition
 * parameters, passes the stored application as an Application, and fetches the pipelines, data
 * factory and analytics manager from the requesting scope. Each get uses no qualifier and no
 * parameters, so it takes the default definition of that type and throws if none is declared.
 */
package norbevel.novi.sportsbook

import android.app.Application

import norbevel.novi.sportsbook.compose_pipelines.DetailsAccountPipelines
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.DetailsAccountViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class DetailsAccountViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, DetailsAccountViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): DetailsAccountViewModel {
        return DetailsAccountViewModel(
                application as Application,
                scope.get<DetailsAccountPipelines>(DetailsAccountPipelines::class, null, null),
                scope.get<DetailsAccountDataFactory>(DetailsAccountDataFactory::class, null, null),
                scope.get<GA4Analytics>(GA4Analytics::class, null, null)
        )
    }
}
