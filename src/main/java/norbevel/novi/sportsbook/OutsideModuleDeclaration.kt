package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.compose_pipelines.DetailsAccountPipelines
import norbevel.novi.sportsbook.compose_pipelines.KycPipelines
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory
import norbevel.novi.sportsbook.data_factories.user_acount.KycDataFactory
import norbevel.novi.sportsbook.wearables.harmony.HuaweiWearManager
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * The definitions the app injects that moduleDeclaration does not declare: the ones that exist only
 * as *Definition classes (account details, gambling limits, KYC, login, loyalty) and the shared
 * compose pipelines and the watch connection they resolve. Pipelines are singles and data and view factories are factories,
 * as in moduleDeclaration.
 */
internal fun Module.definitionsOutsideModuleDeclaration(application: VelbetecApplication) {
    single { HuaweiWearManager(application) }
    single { DetailsAccountPipelines() }
    single { KycPipelines() }
    factory { KycDataFactory() }
    factory { DetailsAccountDataFactory() }

    viewModel(definition = DetailsAccountViewModelDefinition(application))
    viewModel(definition = KycViewModelDefinition(application))

    factory(definition = GamblingDataFactoryDefinition)
    factory(definition = GamblingViewFactoryDefinition)
    viewModel(definition = GamblingViewModelDefinition(application))

    single(definition = LoginPipeLinesDefinition)
    factory(definition = LoginViewFactoryDefinition)

    single(definition = LoyaltyPipeLinesDefinition)
    factory(definition = LoyaltyDataFactoryDefinition)
    factory(definition = LoyaltyViewFactoryDefinition)
    viewModel(definition = LoyaltyViewModelDefinition)
}
