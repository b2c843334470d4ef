/*
 * Builds a KycViewModel on each resolution, passing the held application as an Application
 * together with the Kyc pipelines, Kyc data factory and analytics manager fetched unqualified from
 * the requesting scope. The definition parameters passed to invoke go unused.
 */
package norbevel.novi.sportsbook

import android.app.Application

import norbevel.novi.sportsbook.compose_pipelines.KycPipelines
import norbevel.novi.sportsbook.data_factories.user_acount.KycDataFactory
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.KycViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class KycViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, KycViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): KycViewModel {
        return KycViewModel(
                application as Application,
                scope.get<KycPipelines>(KycPipelines::class, null, null),
                scope.get<KycDataFactory>(KycDataFactory::class, null, null),
                scope.get<GA4Analytics>(GA4Analytics::class, null, null)
        )
    }
}
