/*
 * Registers the app's dependency graph with Koin as an extension on a Koin Module, so it must be
 * called inside module construction, and every definition closes over the single
 * VelbetecApplication passed in. Definitions come in three lifetimes: single entries are built
 * once on first request and then reused, factory entries build a new object on every injection,
 * and viewModel entries are created through the Android ViewModel store, so one instance lives per
 * owning activity or fragment. Every data factory and controller here is a factory, every pipeline
 * class is a single, and most view models are built directly with the application as their first
 * argument.
 */
package norbevel.novi.sportsbook

import android.app.ActivityManager
import android.content.Context

import norbevel.novi.sportsbook.data_factories.AddressVerificationDataFactory
import norbevel.novi.sportsbook.data_factories.BetHistoryBetsDataFactory
import norbevel.novi.sportsbook.data_factories.BetRadioDataFactory
import norbevel.novi.sportsbook.data_factories.BetSlipDataFactory2
import norbevel.novi.sportsbook.data_factories.CasinoHistoryDataFactory
import norbevel.novi.sportsbook.data_factories.ClosedBetsDataFactory
import norbevel.novi.sportsbook.data_factories.DailyCouponDataFactory
import norbevel.novi.sportsbook.data_factories.EditCouponDataFactory
import norbevel.novi.sportsbook.data_factories.EventOpenBetsDataFactory
import norbevel.novi.sportsbook.data_factories.HistoryQuestionDataFactory
import norbevel.novi.sportsbook.data_factories.HorseEventDataFactory
import norbevel.novi.sportsbook.data_factories.InboxMessageDataFactory
import norbevel.novi.sportsbook.data_factories.KycDataFactoryMX
import norbevel.novi.sportsbook.data_factories.LimitsDataFactory
import norbevel.novi.sportsbook.data_factories.LiveDataFactory
import norbevel.novi.sportsbook.data_factories.LiveEventDataFactory
import norbevel.novi.sportsbook.data_factories.LiveNotificationDataFactory
import norbevel.novi.sportsbook.data_factories.NoviLeagueChampDataFactory
import norbevel.novi.sportsbook.data_factories.NoviLeagueMainDataFactory
import norbevel.novi.sportsbook.data_factories.NoviLeagueMainQuestionsDataFactory
import norbevel.novi.sportsbook.data_factories.NoviLeagueTotalsDataFactory
import norbevel.novi.sportsbook.data_factories.OpenBetsDataFactory
import norbevel.novi.sportsbook.data_factories.PartialCashOutDataFactory
import norbevel.novi.sportsbook.data_factories.PreLiveCouponEventsDataFactory
import norbevel.novi.sportsbook.data_factories.PreLiveDataFactory
import norbevel.novi.sportsbook.data_factories.PreliveEventDataFactory
import norbevel.novi.sportsbook.data_factories.RegisterDataFactory
import norbevel.novi.sportsbook.data_factories.RegisterInitialDataFactory
import norbevel.novi.sportsbook.data_factories.RegisterStepFiveDataFactory
import norbevel.novi.sportsbook.data_factories.RegisterStepFourDataFactory
import norbevel.novi.sportsbook.data_factories.RegisterStepOneDataFactory
import norbevel.novi.sportsbook.data_factories.RegisterStepThreeDataFactory
import norbevel.novi.sportsbook.data_factories.RegisterStepTwoDataFactory
import norbevel.novi.sportsbook.data_factories.SearchDataFactory
import norbevel.novi.sportsbook.data_factories.UserDataFactory
import norbevel.novi.sportsbook.data_factories.WithdrawalDataFactory
import norbevel.novi.sportsbook.data_factories.special_competition.PlayerStatisticsDataFactory
import norbevel.novi.sportsbook.data_factories.special_competition.PreLiveSpecialCouponEventsDataFactory
import norbevel.novi.sportsbook.data_factories.special_competition.SpecialStatsDataFactory
import norbevel.novi.sportsbook.data_factories.special_competition.TeamStatisticsDataFactory
import norbevel.novi.sportsbook.data_factories.user_acount.UserMenuDataFactory
import norbevel.novi.sportsbook.fragments.ShareBetViewModel
import norbevel.novi.sportsbook.fragments.registration.pipelines.AddressVerificationPipeLines
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepFivePipeLines
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepOnePipeLines
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepThreePipeLines
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepTwoPipeLines
import norbevel.novi.sportsbook.fragments.registration.view_factory.AddressVerificationViewFactory
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationInitialViewFactory
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepFiveViewFactory
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepOneViewFactory
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepThreeViewFactory
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepTwoViewFactory
import norbevel.novi.sportsbook.managers.AnalyticsTracker
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.managers.NoviAnalytics
import norbevel.novi.sportsbook.pipelines.RegistrationPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.BetRadioViewModel
import norbevel.novi.sportsbook.ui.viewmodels.BetRadioZenDeskChatViewModel
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipViewModel
import norbevel.novi.sportsbook.ui.viewmodels.ChatBotViewModel
import norbevel.novi.sportsbook.ui.viewmodels.CompetitionSingleViewModel
import norbevel.novi.sportsbook.ui.viewmodels.DailyCouponPageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.DailyCouponPreLivePageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.EditCouponViewModel
import norbevel.novi.sportsbook.ui.viewmodels.FireBaseViewModel
import norbevel.novi.sportsbook.ui.viewmodels.FlashBetsBottomSheetViewModel
import norbevel.novi.sportsbook.ui.viewmodels.ForgotPasswordViewModel
import norbevel.novi.sportsbook.ui.viewmodels.GiftCharityViewModel
import norbevel.novi.sportsbook.ui.viewmodels.HorseEventViewModel
import norbevel.novi.sportsbook.ui.viewmodels.HowItWorksViewModel
import norbevel.novi.sportsbook.ui.viewmodels.InboxViewModel
import norbevel.novi.sportsbook.ui.viewmodels.KycViewModelMX
import norbevel.novi.sportsbook.ui.viewmodels.LimitsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.LiveNotificationViewModel
import norbevel.novi.sportsbook.ui.viewmodels.LivePageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketTunerViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PartialCashOutViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PartialCashoutListenersViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreLiveCouponEventsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreLiveHorseRacingViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreLivePageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreliveEventPageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PushViewModel
import norbevel.novi.sportsbook.ui.viewmodels.RedirectionAppViewModel
import norbevel.novi.sportsbook.ui.viewmodels.RegisterViewModel
import norbevel.novi.sportsbook.ui.viewmodels.SearchViewModel
import norbevel.novi.sportsbook.ui.viewmodels.SettingsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.UserCookieSingleton
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import norbevel.novi.sportsbook.ui.viewmodels.WithdrawalViewModel
import norbevel.novi.sportsbook.ui.viewmodels.ZenDeskChatViewModel
import norbevel.novi.sportsbook.ui.viewmodels.ZendDeskRateViewModel
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.AccountMenuBottomSheetViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.HomeViewModel

import norbevel.novi.sportsbook.ui.viewmodels.activities.PendingWithdrawalsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.RelatedMatchViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.SelfExcludeUserViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.ShareBetSlipStateComputationImplConformer
import norbevel.novi.sportsbook.ui.viewmodels.activities.SplashViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.UpdateViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.WebViewModel
import norbevel.novi.sportsbook.ui.viewmodels.liveevent.EventOpenBetsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.liveevent.LiveEventFullScreenViewModel
import norbevel.novi.sportsbook.ui.viewmodels.liveevent.LiveEventPageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.novileague.NoviLeagueMainQuestionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.novileague.NoviLeagueMainViewModel
import norbevel.novi.sportsbook.ui.viewmodels.novileague.NovileagueContainerViewModel
import norbevel.novi.sportsbook.ui.viewmodels.novileague.NovileagueTotalsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.novileague.novileague_champ.NoviLeagueChampQuestionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.AddressVerificationViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.FindAddressViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepFiveViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepFourViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepOneViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepThreeViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepTwoViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegistrationInitialViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.VerificationViewModel
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.PlayerStatisticsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.PreLiveSpecialCouponEventsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.RelatedPlayersBottomSheetViewModel
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.SpecialCompetitionBottomSheetViewModel
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.SpecialStatsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.TeamStatisticsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.userbets.BetHistoryBetsFiltersBottomSheetViewModel
import norbevel.novi.sportsbook.ui.viewmodels.userbets.BetHistoryBetsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.userbets.ClosedBetsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.userbets.OpenBetsViewModel
import norbevel.novi.sportsbook.utils.betradio.BetRadioServiceDelegate
import norbevel.novi.sportsbook.utils.delegates.ApplyOverrideConfigDelegate
import norbevel.novi.sportsbook.utils.delegates.EventCancellationDelegate
import norbevel.novi.sportsbook.utils.delegates.PipServiceDelegateFragment
import norbevel.novi.sportsbook.utils.delegates.PipServiceWebViewHandler
import norbevel.novi.sportsbook.utils.delegates.permissions.NotificationPermissionDelegateActivity
import norbevel.novi.sportsbook.utils.delegates.permissions.OverlayPermissionDelegateActivity
import norbevel.novi.sportsbook.utils.extensions.AddRemoveFromCollapsedDelegate

import com.appsflyer.AppsFlyerLib

import novi.bluebrown.library.account.controllers.GeolocController
import novi.norbevel.library.sportsbook.controllers.EventController
import novi.norbevel.library.sportsbook.controllers.LiveEventInPlayController
import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioPlayingNowController
import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioServiceController
import novi.bluebrown.library.sportsbook.controllers.userbets.AcknowledgeCashoutBetController
import novi.bluebrown.library.sportsbook.controllers.userbets.QueryCahsoutDelayController
import novi.norbevel.library.sportsbook.controllers.userbets.RefreshUserBetsController
import novi.bluebrown.library.sportsbook.controllers.userbets.SearchBetHistoryController
import novi.bluebrown.library.sportsbook.controllers.userbets.SubmitCashoutController
import novi.bluebrown.library.sportsbook.controllers.userbets.UpdateUserBetsController
import novi.norbevel.library.sportsbook.controllers.userbets.UserOpenBetsController

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * This function only adds definitions and builds nothing itself. Koin runs each lambda when its
 * type is first requested, so the order of declarations below does not affect whether a dependency
 * resolves. A missing or mistyped dependency therefore fails at that first request, not when the
 * module is loaded.
 */
internal fun Module.moduleDeclaration(
    application: VelbetecApplication
) {
    // Wraps the library's static instance, so the single adds no new object. It only lets
    // consumers receive that same object through injection instead of calling getInstance
    // themselves.
    single { AppsFlyerLib.getInstance() }
    // The three analytics classes are singles, so every screen that injects one shares a single
    // instance built with the application context. A factory here would create a new tracker on
    // each injection.
    single { AnalyticsTracker(application) }
    single { NoviAnalytics(application) }
    single { GA4Analytics(application) }
    // Exposes the system ActivityManager as an injectable type. Because it is obtained from the
    // application rather than an activity, the shared instance is not tied to any screen's
    // lifetime.
    single { application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
    // As a single, every consumer that injects this handler gets the same object and sees any
    // state it keeps for as long as the container lives.
    single { PipServiceWebViewHandler() }

    // Factories
    factory(definition = ApplyOverrideConfigDelegateDefinition)
    // Passing a prebuilt definition value instead of an inline lambda keeps the construction logic
    // in that value. Koin still treats it as a factory and produces a fresh delegate on each
    // injection.
    factory(definition = NotificationPermissionDelegateActivityDefinition)
    factory(definition = OverlayPermissionDelegateActivityDefinition)
    factory(definition = PipServiceDelegateFragmentDefinition)
    // This unqualified registration is what plain injection resolves. The two named registrations
    // below are separate definitions, reachable only by requesting the exact same name string, and
    // a misspelled name fails only at resolution time.
    factory(definition = EventCancellationDelegateDefinition)
    factory(named("EventCancellationActivity"), definition = EventCancellationDelegateActivityDefinition)
    factory(named("EventCancellationFragment"), definition = EventCancellationDelegateFragmentDefinition)
    // Factory lifetime means two screens never share one controller instance through Koin.
    factory { GeolocController() }
    factory { AddRemoveFromCollapsedDelegate() }
    // The bet-list data factories are factories, so each view model that injects one gets its own
    // instance, and data held in one is not visible to another.
    factory { EventOpenBetsDataFactory() }
    factory { OpenBetsDataFactory() }
    factory { ClosedBetsDataFactory() }

    // Each user-bets and cashout controller is a factory, so every consumer receives its own
    // controller. Nothing one consumer does to its controller is seen by another unless it is
    // passed along explicitly.
    factory { UserOpenBetsController() }
    factory { SubmitCashoutController() }
    factory { QueryCahsoutDelayController() }
    factory { AcknowledgeCashoutBetController() }
    factory { RefreshUserBetsController() }
    factory { UpdateUserBetsController() }

    factory { SearchBetHistoryController() }
    factory { BetHistoryBetsDataFactory() }
    // Through the ViewModel store, requests from different owners get different instances. Sharing
    // one instance across fragments needs the requests made against a common owner such as the
    // hosting activity.
    viewModel { BetHistoryBetsViewModel(application) }
    viewModel { BetHistoryBetsFiltersBottomSheetViewModel(application) }
    viewModel { OpenBetsViewModel(application) }
    viewModel { EventOpenBetsViewModel(application) }
    viewModel { ClosedBetsViewModel(application) }
    // The lambda runs once per owner, and the instance survives configuration changes of that
    // owner until the owner is finished.
    viewModel { SplashViewModel(application) }
    factory { LiveDataFactory() }
    viewModel { LivePageViewModel(application) }
    factory { PreLiveDataFactory() }
    viewModel { PreLivePageViewModel(application) }
    viewModel { PreLiveHorseRacingViewModel(application) }
    // The bet slip data factory is rebuilt per injection, while the two bet slip view models are
    // each kept per owner. Within one owner, each view model keeps the data factory it was first
    // given.
    factory { BetSlipDataFactory2() }
    viewModel { BetSlipViewModel(application) }
    viewModel { BetSlipActionsViewModel(application) }
    factory { DailyCouponDataFactory() }
    // Registered as a factory, so each consumer that injects it gets a fresh instance.
    factory { ShareBetSlipStateComputationImplConformer() }
    viewModel { DailyCouponPageViewModel(application) }
    viewModel { DailyCouponPreLivePageViewModel(application) }
    viewModel { SettingsViewModel(application) }
    // get() resolves HomeViewModel's second constructor parameter from the container by its
    // declared type. That type needs a matching unqualified definition in a loaded module, or
    // creating this view model throws.
    viewModel { HomeViewModel(application, get()) }
    // The argument expression is evaluated when this module function runs, not each time a view
    // model is made. The view model it describes is still created lazily, per owner.
    viewModel(definition = LoginViewModelDefinition(application))
    viewModel { PendingWithdrawalsViewModel(application) }
    viewModel { SelfExcludeUserViewModel(application) }
    viewModel { UpdateViewModel(application) }
    // Same get() resolution as HomeViewModel: the second parameter's type must be registered
    // somewhere in the loaded modules, or creating this view model throws.
    viewModel { WebViewModel(application, get()) }
    viewModel { PushViewModel(application) }
    viewModel { FireBaseViewModel(application) }
    // registration
    factory { RegisterDataFactory(application) }
    // Registered through a definition value built with the application, like the login view model
    // above.
    viewModel(definition = RegisterViewModelDefinition(application))
    factory { RegisterStepOneDataFactory() }
    // The per-step registration pipelines are singles, while the step data factories beside them
    // are factories. A step's pipeline object therefore persists when the user re-enters that step
    // and is shared by every consumer, whereas each data factory request yields a new instance.
    single { RegistrationStepOnePipeLines() }
    // Each view factory definition is a factory, so every injection builds a separate view
    // factory.
    factory(definition = RegistrationStepOneViewFactoryDefinition)
    // Each registration step has its own view model definition taking the application, kept per
    // owner like the other view models.
    viewModel(definition = RegisterStepOneViewModelDefinition(application))
    single { RegistrationStepTwoPipeLines() }
    factory(definition = RegistrationStepTwoViewFactoryDefinition)
    factory { RegisterStepTwoDataFactory() }
    viewModel(definition = RegisterStepTwoViewModelDefinition(application))
    factory { RegisterStepThreeDataFactory() }
    single { RegistrationStepThreePipeLines() }
    factory(definition = RegistrationStepThreeViewFactoryDefinition)
    viewModel(definition = RegisterStepThreeViewModelDefinition(application))
    factory { RegisterStepFourDataFactory() }
    viewModel(definition = RegisterStepFourViewModelDefinition(application))
    single { RegistrationStepFivePipeLines() }
    factory(definition = RegistrationStepFiveViewFactoryDefinition)
    factory { RegisterStepFiveDataFactory() }
    // Built directly with a lambda, unlike the step view models around it, which use definition
    // values.
    viewModel { VerificationViewModel(application) }
    factory(definition = AddressVerificationViewFactoryDefinition)
    factory { AddressVerificationDataFactory() }
    // The address verification pipeline follows the same single lifetime as the step pipelines,
    // shared across every consumer.
    single { AddressVerificationPipeLines() }
    viewModel(definition = AddressVerificationViewModelDefinition(application))
    factory(definition = RegistrationInitialViewFactoryDefinition)
    // The multi-line lambda form behaves exactly like the one-line factories above: a new instance
    // per request.
    factory {
        RegisterInitialDataFactory()
    }
    // As a single, one RegistrationPipeLines instance serves every consumer for the container's
    // life. It is created on first request, not here.
    single {
        RegistrationPipeLines()
    }

    viewModel(definition = RegistrationInitialViewModelDefinition(application))
    viewModel(definition = RegisterStepFiveViewModelDefinition(application))
    viewModel { FindAddressViewModel(application) }
    // The bet radio view model uses a definition value, while its chat sibling below is built
    // inline. Both are kept per owner.
    viewModel(definition = BetRadioViewModelDefinition(application))
    viewModel { BetRadioZenDeskChatViewModel(application) }
    viewModel(definition = LimitsViewModelDefinition(application))
    factory { LimitsDataFactory() }
    factory { BetRadioDataFactory() }
    // The bet radio controllers are factories, so each consumer gets its own controller.
    factory { BetRadioServiceController() }
    factory { BetRadioPlayingNowController() }

    // The service delegate is a single, so all screens share one delegate object for the
    // container's life, unlike the controllers above, which are rebuilt on each injection.
    single(definition = BetRadioServiceDelegateDefinition(application))

    factory { SearchDataFactory() }
    // Search pairs a per-injection data factory with a per-owner view model built from a
    // definition value.
    viewModel(definition = SearchViewModelDefinition(application))
    factory { EditCouponDataFactory() }
    viewModel(definition = EditCouponViewModelDefinition(application))
    factory { HorseEventDataFactory() }
    viewModel(definition = HorseEventViewModelDefinition(application))
    // The live notification data factory uses a definition value but keeps factory lifetime.
    factory(definition = LiveNotificationDataFactoryDefinition)
    viewModel { LiveNotificationViewModel(application) }
    factory { LiveEventDataFactory() }
    factory { PreliveEventDataFactory() }
    // The event controllers are factories, so each event page view model that injects them gets
    // separate controller instances.
    factory { EventController() }
    factory { LiveEventInPlayController() }
    // The full-screen and regular live event view models are separate definitions. Even under one
    // owner they are two distinct instances, and they do not share state through Koin.
    viewModel(definition = LiveEventPageViewModelDefinition(application))
    viewModel(definition = LiveEventFullScreenViewModelDefinition(application))
    viewModel(definition = PreliveEventPageViewModelDefinition(application))

    // The container view model is built inline, while the totals and main view models below use
    // definition values with the application.
    viewModel { NovileagueContainerViewModel(application) }
    factory { NoviLeagueTotalsDataFactory() }
    viewModel(definition = NovileagueTotalsViewModelDefinition(application))

    factory { NoviLeagueMainDataFactory() }
    viewModel(definition = NoviLeagueMainViewModelDefinition(application))

    // The question history data factory sits beside the how-it-works and charity view models. Like
    // every data factory here, it is created fresh on each injection.
    factory { HistoryQuestionDataFactory() }
    viewModel { HowItWorksViewModel(application) }
    viewModel { GiftCharityViewModel(application) }
    factory { NoviLeagueMainQuestionsDataFactory() }
    viewModel(definition = NoviLeagueMainQuestionsViewModelDefinition(application))
    viewModel { RelatedMatchViewModel(application) }
    factory { NoviLeagueChampDataFactory() }
    // Champ questions get their own definition value and data factory, separate from the main
    // questions registered just above.
    viewModel(definition = NoviLeagueChampQuestionsViewModelDefinition(application))

    // Although the type sits in the view model package, it is registered with single rather than
    // viewModel. It is therefore not kept by any ViewModel store and outlives every screen.
    single(definition = UserCookieSingletonDefinition)
    factory { UserDataFactory() }
    // The user view model is kept per owner, but through the single above, all owners can share
    // the same cookie holder instance.
    viewModel(definition = UserViewModelDefinition(application))
    factory { WithdrawalDataFactory() }
    // The casino history data factory is registered among the withdrawal entries and also has
    // factory lifetime.
    factory { CasinoHistoryDataFactory() }
    viewModel(definition = WithdrawalViewModelDefinition(application))
    viewModel { ForgotPasswordViewModel(application) }

    viewModel { ZenDeskChatViewModel(application) }
    viewModel { ZendDeskRateViewModel(application) }
    // Inbox pairs a definition-built view model with a per-injection message data factory.
    viewModel(definition = InboxViewModelDefinition(application))
    factory { InboxMessageDataFactory() }
    viewModel(definition = PartialCashOutViewModelDefinition(application))
    factory { PartialCashOutDataFactory() }
    // This is the only viewModel entry in this file that passes no application, so the instance
    // gets no application reference from this registration.
    viewModel { PartialCashoutListenersViewModel() }
    factory { PreLiveCouponEventsDataFactory() }
    // Coupon events use a definition value, whereas the competition and share-bet view models
    // below are constructed inline.
    viewModel(definition = PreLiveCouponEventsViewModelDefinition(application))
    viewModel { CompetitionSingleViewModel(application) }
    viewModel { ShareBetViewModel(application) }
    factory { UserMenuDataFactory() }
    // User menu and account menu are separate view model types, so under one owner they are two
    // independent instances.
    viewModel(definition = UserMenuViewModelDefinition(application))
    viewModel { AccountMenuBottomSheetViewModel(application) }
    viewModel { MarketTunerViewModel(application) }
    viewModel { RedirectionAppViewModel(application) }
    // The chat bot view model is registered through a definition value taking the application.
    viewModel(definition = ChatBotViewModelDefinition(application))
    viewModel { FlashBetsBottomSheetViewModel(application) }
    // The KYC view model and its data factory are registered as a pair, a per-owner view model and
    // a per-injection factory.
    viewModel { KycViewModelMX(application) }
    factory { KycDataFactoryMX() }

    //Special competition
    factory { TeamStatisticsDataFactory() }
    // Team and special stats use definition values, while the remaining special competition view
    // models are built inline.
    viewModel(definition = TeamStatisticsViewModelDefinition(application))
    factory { SpecialStatsDataFactory() }
    viewModel(definition = SpecialStatsViewModelDefinition(application))
    viewModel { SpecialCompetitionBottomSheetViewModel(application) }
    factory { PreLiveSpecialCouponEventsDataFactory() }
    // As with HomeViewModel, get() fills the second parameter by type from the container, and
    // creation fails if no definition matches.
    viewModel { PreLiveSpecialCouponEventsViewModel(application, get()) }
    viewModel { PlayerStatisticsViewModel(application) }
    // The player statistics data factory is declared after its view model. This is harmless,
    // because resolution happens only at request time.
    factory { PlayerStatisticsDataFactory() }
    viewModel { RelatedPlayersBottomSheetViewModel(application) }
}
