/*
 * Registers the casino screens' dependencies into a Koin module. Each of the 28 types gets a
 * BeanDefinition with a creation function, a kind (a fresh instance per request, or one shared
 * instance), and a declaration. View model creation functions are built with the held application;
 * data factory, view factory and pipeline functions are used as they are and take nothing from
 * this class. The five pipeline types are singletons, so everything that resolves one shares its
 * state, and every other type is a factory. View model definitions are then flagged so Koin's
 * Android view model support serves them.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.CasinoDataFactory
import norbevel.novi.sportsbook.data_factories.casino.CasinoGamesDataFactory
import norbevel.novi.sportsbook.data_factories.casino.CasinoSearchDataFactory
import norbevel.novi.sportsbook.data_factories.casino.ProvidersBottomSheetDataFactory
import norbevel.novi.sportsbook.pipelines.CasinoCalendarPipeLines
import norbevel.novi.sportsbook.pipelines.CasinoDailyOfferPipeLines
import norbevel.novi.sportsbook.pipelines.CasinoPromotionsPipeLines
import norbevel.novi.sportsbook.pipelines.CasinoRoadMapPipeLines
import norbevel.novi.sportsbook.pipelines.CasinoShortTermPromPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.activities.CasinoGameViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoAppViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoCalendarViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoDailyOfferViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoFlatGamesViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoPromotionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoRoadMapViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoSearchViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoShortTermPromViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoSkillzViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.LiveCasinoViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.NoviladiesViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.ProvidersBottomSheetViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoCalendarViewFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoDailyOfferViewFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoPromotionsViewFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoRoadMapViewFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoShortTermPromViewFactory

import org.koin.android.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.DefinitionFactory
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function1<Module, Unit> lets an instance be passed where a module-building lambda
 * is expected. The application it holds goes only into the view model creation functions made in
 * invoke.
 */
class CasinoModuleDefinition(private val application: VelbetecApplication) : Function1<Module, Unit> {

    /**
     * Every block repeats the same steps: type a creation function as (Scope,
     * DefinitionParameters) -> T, create a BeanDefinition keyed by T's class, set its function and
     * kind, declare it, and for view models flag it afterwards. Adding a type means copying a
     * block and changing every mention of T, including the class literal. Koin looks the type up
     * by that class literal, so a mismatch with the function's return type registers the instance
     * under the wrong key.
     */
    override fun invoke(module: Module) {
        // A new definition object is built on each call to invoke, capturing the application. Koin
        // calls it with the requesting scope and any parameters whenever a CasinoGameViewModel is
        // resolved.
        val function: (Scope, DefinitionParameters) -> CasinoGameViewModel = CasinoGameViewModelDefinition(application)
        val factory = DefinitionFactory

        // Factory kind makes Koin run the creation function again on every resolution instead of
        // caching the result.
        val kind = Kind.Factory
        // The two nulls leave the definition outside any named scope and without a qualifier, so a
        // plain unqualified get of CasinoGameViewModel finds it.
        val definition = BeanDefinition<CasinoGameViewModel>(null, null, CasinoGameViewModel::class)
        definition.definition = function
        definition.kind = kind
        // Options(false, false) turns off both create-at-start and override. The object is built
        // only when first requested, and another unqualified definition of the same type in the
        // loaded modules is rejected rather than replacing this one. Because nothing here is built
        // at start, dependencies are looked up only at resolution time, so the order of these
        // blocks does not decide whether they resolve.
        module.declareDefinition(definition, Options(false, false))
        // Flagging the definition as a view model routes Koin's Android viewModel lookups through
        // the ViewModel machinery, which keeps the instance per owner instead of building one on
        // every request. The flag changes the same definition object that was just declared.
        definition.setIsViewModel()

        val function1: (Scope, DefinitionParameters) -> CasinoAppViewModel = CasinoAppViewModelDefinition(application)
        val factory1 = DefinitionFactory

        val kind1 = Kind.Factory
        val definition1 = BeanDefinition<CasinoAppViewModel>(null, null, CasinoAppViewModel::class)
        definition1.definition = function1
        definition1.kind = kind1
        module.declareDefinition(definition1, Options(false, false))
        definition1.setIsViewModel()

        // This creation function is referenced directly rather than built with the application, so
        // all it receives is the scope and parameters Koin passes in.
        val function2: (Scope, DefinitionParameters) -> CasinoDataFactory = CasinoDataFactoryDefinition
        val factory2 = DefinitionFactory

        val kind2 = Kind.Factory
        val definition2 = BeanDefinition<CasinoDataFactory>(null, null, CasinoDataFactory::class)
        definition2.definition = function2
        definition2.kind = kind2
        // Data factories are not flagged as view models, so each injection simply runs the
        // creation function and returns an ordinary object.
        module.declareDefinition(definition2, Options(false, false))

        // Like every view model block here, this one is built with the application and then
        // flagged after declaration.
        val function3: (Scope, DefinitionParameters) -> CasinoViewModel = CasinoViewModelDefinition(application)
        val factory3 = DefinitionFactory

        val kind3 = Kind.Factory
        val definition3 = BeanDefinition<CasinoViewModel>(null, null, CasinoViewModel::class)
        definition3.definition = function3
        definition3.kind = kind3
        module.declareDefinition(definition3, Options(false, false))
        definition3.setIsViewModel()

        // The games data factory follows the same unflagged factory pattern as CasinoDataFactory.
        val function4: (Scope, DefinitionParameters) -> CasinoGamesDataFactory = CasinoGamesDataFactoryDefinition
        val factory4 = DefinitionFactory

        val kind4 = Kind.Factory
        val definition4 = BeanDefinition<CasinoGamesDataFactory>(null, null, CasinoGamesDataFactory::class)
        definition4.definition = function4
        definition4.kind = kind4
        module.declareDefinition(definition4, Options(false, false))

        // The flat games view model gets its own definition keyed by
        // CasinoFlatGamesViewModel::class. Asking for CasinoViewModel never yields it, since
        // lookup here is by the declared class.
        val function5: (Scope, DefinitionParameters) -> CasinoFlatGamesViewModel = CasinoFlatGamesViewModelDefinition(application)
        val factory5 = DefinitionFactory

        val kind5 = Kind.Factory
        val definition5 = BeanDefinition<CasinoFlatGamesViewModel>(null, null, CasinoFlatGamesViewModel::class)
        definition5.definition = function5
        definition5.kind = kind5
        module.declareDefinition(definition5, Options(false, false))
        definition5.setIsViewModel()

        val function6: (Scope, DefinitionParameters) -> LiveCasinoViewModel = LiveCasinoViewModelDefinition(application)
        val factory6 = DefinitionFactory

        val kind6 = Kind.Factory
        val definition6 = BeanDefinition<LiveCasinoViewModel>(null, null, LiveCasinoViewModel::class)
        definition6.definition = function6
        definition6.kind = kind6
        module.declareDefinition(definition6, Options(false, false))
        definition6.setIsViewModel()

        val function7: (Scope, DefinitionParameters) -> NoviladiesViewModel = NoviladiesViewModelDefinition(application)
        val factory7 = DefinitionFactory

        val kind7 = Kind.Factory
        val definition7 = BeanDefinition<NoviladiesViewModel>(null, null, NoviladiesViewModel::class)
        definition7.definition = function7
        definition7.kind = kind7
        module.declareDefinition(definition7, Options(false, false))
        definition7.setIsViewModel()

        // The search data factory is referenced directly like the other data factories and is
        // created anew on each resolution.
        val function8: (Scope, DefinitionParameters) -> CasinoSearchDataFactory = CasinoSearchDataFactoryDefinition
        val factory8 = DefinitionFactory

        val kind8 = Kind.Factory
        val definition8 = BeanDefinition<CasinoSearchDataFactory>(null, null, CasinoSearchDataFactory::class)
        definition8.definition = function8
        definition8.kind = kind8
        module.declareDefinition(definition8, Options(false, false))

        val function9: (Scope, DefinitionParameters) -> CasinoSearchViewModel = CasinoSearchViewModelDefinition(application)
        val factory9 = DefinitionFactory

        val kind9 = Kind.Factory
        val definition9 = BeanDefinition<CasinoSearchViewModel>(null, null, CasinoSearchViewModel::class)
        definition9.definition = function9
        definition9.kind = kind9
        module.declareDefinition(definition9, Options(false, false))
        definition9.setIsViewModel()

        // The providers bottom sheet data factory is another plain factory with no view model
        // flag.
        val function10: (Scope, DefinitionParameters) -> ProvidersBottomSheetDataFactory = ProvidersBottomSheetDataFactoryDefinition
        val factory10 = DefinitionFactory

        val kind10 = Kind.Factory
        val definition10 = BeanDefinition<ProvidersBottomSheetDataFactory>(null, null, ProvidersBottomSheetDataFactory::class)
        definition10.definition = function10
        definition10.kind = kind10
        module.declareDefinition(definition10, Options(false, false))

        val function11: (Scope, DefinitionParameters) -> ProvidersBottomSheetViewModel = ProvidersBottomSheetViewModelDefinition(application)
        val factory11 = DefinitionFactory

        val kind11 = Kind.Factory
        val definition11 = BeanDefinition<ProvidersBottomSheetViewModel>(null, null, ProvidersBottomSheetViewModel::class)
        definition11.definition = function11
        definition11.kind = kind11
        module.declareDefinition(definition11, Options(false, false))
        definition11.setIsViewModel()

        // The Skillz view model block is the last view model before the pipeline groups, which
        // each pair a singleton pipeline with a view factory and a view model.
        val function12: (Scope, DefinitionParameters) -> CasinoSkillzViewModel = CasinoSkillzViewModelDefinition(application)
        val factory12 = DefinitionFactory

        val kind12 = Kind.Factory
        val definition12 = BeanDefinition<CasinoSkillzViewModel>(null, null, CasinoSkillzViewModel::class)
        definition12.definition = function12
        definition12.kind = kind12
        module.declareDefinition(definition12, Options(false, false))
        definition12.setIsViewModel()

        val function13: (Scope, DefinitionParameters) -> CasinoCalendarPipeLines = CasinoCalendarPipeLinesDefinition
        val factory13 = DefinitionFactory

        // Single kind makes Koin build one CasinoCalendarPipeLines on first request and return
        // that same instance afterwards, so every consumer that resolves it shares its state.
        // Switching to Factory would give each consumer a separate copy.
        val kind13 = Kind.Single
        val definition13 = BeanDefinition<CasinoCalendarPipeLines>(null, null, CasinoCalendarPipeLines::class)
        definition13.definition = function13
        definition13.kind = kind13
        module.declareDefinition(definition13, Options(false, false))

        // View factories are plain factories, neither singletons nor view models, so each
        // resolution builds a fresh one even though the pipeline stays shared.
        val function14: (Scope, DefinitionParameters) -> CasinoCalendarViewFactory = CasinoCalendarViewFactoryDefinition
        val factory14 = DefinitionFactory

        val kind14 = Kind.Factory
        val definition14 = BeanDefinition<CasinoCalendarViewFactory>(null, null, CasinoCalendarViewFactory::class)
        definition14.definition = function14
        definition14.kind = kind14
        module.declareDefinition(definition14, Options(false, false))

        // The calendar view model is flagged like the other view models. Its lifetime is governed
        // per owner, independently of the singleton pipeline declared above.
        val function15: (Scope, DefinitionParameters) -> CasinoCalendarViewModel = CasinoCalendarViewModelDefinition(application)
        val factory15 = DefinitionFactory

        val kind15 = Kind.Factory
        val definition15 = BeanDefinition<CasinoCalendarViewModel>(null, null, CasinoCalendarViewModel::class)
        definition15.definition = function15
        definition15.kind = kind15
        module.declareDefinition(definition15, Options(false, false))
        definition15.setIsViewModel()

        val function16: (Scope, DefinitionParameters) -> CasinoRoadMapPipeLines = CasinoRoadMapPipeLinesDefinition
        val factory16 = DefinitionFactory

        // Like the calendar pipeline, the road map pipeline is a singleton. Once created it lives
        // until the Koin context is stopped or this module is unloaded.
        val kind16 = Kind.Single
        val definition16 = BeanDefinition<CasinoRoadMapPipeLines>(null, null, CasinoRoadMapPipeLines::class)
        definition16.definition = function16
        definition16.kind = kind16
        module.declareDefinition(definition16, Options(false, false))

        val function17: (Scope, DefinitionParameters) -> CasinoRoadMapViewFactory = CasinoRoadMapViewFactoryDefinition
        val factory17 = DefinitionFactory

        val kind17 = Kind.Factory
        val definition17 = BeanDefinition<CasinoRoadMapViewFactory>(null, null, CasinoRoadMapViewFactory::class)
        definition17.definition = function17
        definition17.kind = kind17
        module.declareDefinition(definition17, Options(false, false))

        // This view model block closes the road map group with the usual application-bound
        // function and view model flag.
        val function18: (Scope, DefinitionParameters) -> CasinoRoadMapViewModel = CasinoRoadMapViewModelDefinition(application)
        val factory18 = DefinitionFactory

        val kind18 = Kind.Factory
        val definition18 = BeanDefinition<CasinoRoadMapViewModel>(null, null, CasinoRoadMapViewModel::class)
        definition18.definition = function18
        definition18.kind = kind18
        module.declareDefinition(definition18, Options(false, false))
        definition18.setIsViewModel()

        val function19: (Scope, DefinitionParameters) -> CasinoShortTermPromPipeLines = CasinoShortTermPromPipeLinesDefinition
        val factory19 = DefinitionFactory

        // The short term promotion pipeline is the third singleton, with the same sharing rule as
        // the calendar pipeline.
        val kind19 = Kind.Single
        val definition19 = BeanDefinition<CasinoShortTermPromPipeLines>(null, null, CasinoShortTermPromPipeLines::class)
        definition19.definition = function19
        definition19.kind = kind19
        module.declareDefinition(definition19, Options(false, false))

        val function20: (Scope, DefinitionParameters) -> CasinoShortTermPromViewFactory = CasinoShortTermPromViewFactoryDefinition
        val factory20 = DefinitionFactory

        val kind20 = Kind.Factory
        val definition20 = BeanDefinition<CasinoShortTermPromViewFactory>(null, null, CasinoShortTermPromViewFactory::class)
        definition20.definition = function20
        definition20.kind = kind20
        module.declareDefinition(definition20, Options(false, false))

        // The short term promotion view model is resolved per owner through the view model flag
        // below.
        val function21: (Scope, DefinitionParameters) -> CasinoShortTermPromViewModel = CasinoShortTermPromViewModelDefinition(application)
        val factory21 = DefinitionFactory

        val kind21 = Kind.Factory
        val definition21 = BeanDefinition<CasinoShortTermPromViewModel>(null, null, CasinoShortTermPromViewModel::class)
        definition21.definition = function21
        definition21.kind = kind21
        module.declareDefinition(definition21, Options(false, false))
        definition21.setIsViewModel()

        val function22: (Scope, DefinitionParameters) -> CasinoPromotionsPipeLines = CasinoPromotionsPipeLinesDefinition
        val factory22 = DefinitionFactory

        // The promotions pipeline is the fourth singleton.
        val kind22 = Kind.Single
        val definition22 = BeanDefinition<CasinoPromotionsPipeLines>(null, null, CasinoPromotionsPipeLines::class)
        definition22.definition = function22
        definition22.kind = kind22
        module.declareDefinition(definition22, Options(false, false))

        val function23: (Scope, DefinitionParameters) -> CasinoPromotionsViewFactory = CasinoPromotionsViewFactoryDefinition
        val factory23 = DefinitionFactory

        val kind23 = Kind.Factory
        val definition23 = BeanDefinition<CasinoPromotionsViewFactory>(null, null, CasinoPromotionsViewFactory::class)
        definition23.definition = function23
        definition23.kind = kind23
        module.declareDefinition(definition23, Options(false, false))

        // The promotions view model follows the same application-bound, flagged pattern as the
        // others.
        val function24: (Scope, DefinitionParameters) -> CasinoPromotionsViewModel = CasinoPromotionsViewModelDefinition(application)
        val factory24 = DefinitionFactory

        val kind24 = Kind.Factory
        val definition24 = BeanDefinition<CasinoPromotionsViewModel>(null, null, CasinoPromotionsViewModel::class)
        definition24.definition = function24
        definition24.kind = kind24
        module.declareDefinition(definition24, Options(false, false))
        definition24.setIsViewModel()

        val function25: (Scope, DefinitionParameters) -> CasinoDailyOfferPipeLines = CasinoDailyOfferPipeLinesDefinition
        val factory25 = DefinitionFactory

        // The daily offer pipeline is the fifth and last singleton; every other definition in this
        // module is a factory.
        val kind25 = Kind.Single
        val definition25 = BeanDefinition<CasinoDailyOfferPipeLines>(null, null, CasinoDailyOfferPipeLines::class)
        definition25.definition = function25
        definition25.kind = kind25
        module.declareDefinition(definition25, Options(false, false))

        val function26: (Scope, DefinitionParameters) -> CasinoDailyOfferViewFactory = CasinoDailyOfferViewFactoryDefinition
        val factory26 = DefinitionFactory

        val kind26 = Kind.Factory
        val definition26 = BeanDefinition<CasinoDailyOfferViewFactory>(null, null, CasinoDailyOfferViewFactory::class)
        definition26.definition = function26
        definition26.kind = kind26
        module.declareDefinition(definition26, Options(false, false))

        // This is the final view model block. Any definition added after it must also be declared
        // on the module passed to invoke, or Koin will not find it.
        val function27: (Scope, DefinitionParameters) -> CasinoDailyOfferViewModel = CasinoDailyOfferViewModelDefinition(application)
        val factory27 = DefinitionFactory

        val kind27 = Kind.Factory
        val definition27 = BeanDefinition<CasinoDailyOfferViewModel>(null, null, CasinoDailyOfferViewModel::class)
        definition27.definition = function27
        definition27.kind = kind27
        module.declareDefinition(definition27, Options(false, false))
        // Flagging comes after declaration here too, matching every other view model block.
        definition27.setIsViewModel()
    }
}
