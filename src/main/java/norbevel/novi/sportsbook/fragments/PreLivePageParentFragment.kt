/*
 * Runs the prelive landing page: a horizontal banner list, a horizontal markets list, filter tabs,
 * a nested navigation host and two floating buttons (coupon and virtuals). In onResume the
 * fragment subscribes to streams from several activity-shared view models and then triggers the
 * fetches that feed them, so results arrive at observers that are already registered. Tab presses,
 * banner actions, the observed selected filter and pending push data all go through tabSelected.
 * tabSelected records the filter, clears the coupon and then routes to a nested destination.
 * navController is assigned in onViewCreated, and tabSelected, didTaped and the back callback all
 * read it, so that assignment must run before any of them.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.shared_module.SpecialLeaguesConformer
import norbevel.novi.sportsbook.NavigationPreLiveDirections
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.FragmentPreLivePageParentBinding
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.EVENTS
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.managers.GA4EventName
import norbevel.novi.sportsbook.managers.NoviAnalytics
import norbevel.novi.sportsbook.models.casino.CasinoNavigationTabs
import norbevel.novi.sportsbook.models.local.prelive.FilterItemModelPopular
import norbevel.novi.sportsbook.models.local.prelive.FilterModel
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMarketModel
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveMarketsBinder
import norbevel.novi.sportsbook.ui.binders.banners.MiniBannerItemBinder
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.DailyCouponPreLivePageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.EditCouponViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreLiveHorseRacingViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreLiveMarketsSysNames
import norbevel.novi.sportsbook.ui.viewmodels.PreLivePageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PushViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.BannersScreen
import norbevel.novi.sportsbook.ui.viewmodels.activities.HomeViewModel
import norbevel.novi.sportsbook.utils.delegates.BannerConformer
import norbevel.novi.sportsbook.utils.delegates.BannerConformerImp
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import norbevel.novi.sportsbook.utils.extensions.getCurrentNavigationFragment
import norbevel.novi.sportsbook.utils.extensions.navigateToAction
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.interfaces.CouponFabInterface
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
* Prelive main landing page with the markets tab, top banners and other global actions for Prelive.
*/
class PreLivePageParentFragment : BaseFragment<PreLivePageViewModel>() {

    /**
     * [PreLivePageViewModel] shared with the activity
     */
    override val viewModel: PreLivePageViewModel by sharedViewModel()

    /**
     * [ViewModel] to perform actions to the top banners
     */
    private val viewModelHome: HomeViewModel by sharedViewModel()

    /**
     * [ViewModel] to perform actions to notification system
     */
    private val pushViewModel: PushViewModel by sharedViewModel()

    /**
     * [ViewModel] to perform actions to the edit coupon
     */
    val couponViewModel: EditCouponViewModel by sharedViewModel()

    /**
     * [ViewModel] to perform actions to mini daily coupon
     */
    private val dailyCouponPageViewModel: DailyCouponPreLivePageViewModel by sharedViewModel()

    /**
     * [ViewModel] to perform actions to horse racing
     */
    private val horsesViewModel: PreLiveHorseRacingViewModel by sharedViewModel()

    /**
     * [GA4Analytics] to track GA4 events
     */
    private val GA4nalytics: GA4Analytics by inject()

    /**
     * [NoviAnalytics] to fire analytics events
     */
    private val analytics: NoviAnalytics by inject()

    /**
     * [AdapterBinder]s for the banners and markets lists
     */
    private var adapterBinderBanners: AdapterBinder? = null
    /**
     * Both adapter binders are created once and null-checked in initLayout, so they outlive view
     * recreation, while binding is replaced every time onCreateView runs.
     */
    private var adapterBinderMarkets: AdapterBinder? = null

    /**
     * [FragmentPreLivePageParentBinding] of this fragment
     */
    private var binding: FragmentPreLivePageParentBinding? = null

    /**
     * [NavController] of the nested prelive nav host
     */
    private lateinit var navController: NavController

    /**
     * Alias for binding.couponFab, set in initFabs; observers reach it through safe calls, so
     * updates that arrive before initFabs do nothing.
     */
    private var couponFab: CouponFabInterface? = null

    /**
     * Alias for binding.virtualsFab, set in initVirtualsFab; it gets the same bottom-margin
     * updates as couponFab.
     */
    private var virtualsFab: CouponFabInterface? = null

    /**
     * Supplies the bottom margin for both fabs; the observation starts in onResume and is stopped
     * in onPause.
     */
    private val betSlipActionsViewModel: BetSlipActionsViewModel by sharedViewModel()

    /**
     * Passed to BannerConformerImp so that a banner can forward a BannersScreen value to
     * viewModelHome.
     */
    private val actionBannerScreen: (BannersScreen) -> Unit = {
        viewModelHome.postBannersScreen(it)
    }
    /**
     * Lets a banner open virtuals by routing a view-model-built virtual filter through
     * tabSelected, just as a tab press would.
     */
    private val actionVirtualPreLive: (Unit) -> Unit = {
        tabSelected(viewModel.createVirtualFilter())
    }
    /**
     * Lazy, so it is built on first access in initLayout, when activity is attached; the activity
     * is held only through a WeakReference.
     */
    private val bannerConformer: BannerConformer by lazy {
        BannerConformerImp(
            WeakReference(activity),
            userViewModel,
            actionVirtualPreLive,
            analytics,
            actionBannerScreen,
            GA4nalytics
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the fragment's own layoutInflater rather than the inflater parameter; each call
        // replaces the previous binding.
        binding = FragmentPreLivePageParentBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun initLayout(view: View) {
        // init AdapterBinder<MiniBannerItemBinder> to the recyclerview
        if (adapterBinderBanners == null)
            // The banner click behaviour comes from bannerConformer.showBannerAction().
            adapterBinderBanners = getAdapterBinder(MiniBannerItemBinder(bannerConformer.showBannerAction()))
        // A freshly inflated RecyclerView has no adapter, so after view recreation it receives the
        // kept adapter instance together with its current list.
        if (binding?.recyclerBanners?.adapter == null)
            binding?.recyclerBanners?.adapter = adapterBinderBanners

        if (binding?.recyclerBanners?.layoutManager == null)
            binding?.recyclerBanners?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // init AdapterBinder<PreLiveMarketsBinder> to the recyclerview
        if (adapterBinderMarkets == null)
            // onMarketSelected is declared further down the class, but initLayout runs after
            // construction, by which point every property initializer has run.
            adapterBinderMarkets = getAdapterBinder(PreLiveMarketsBinder(onMarketSelected))
        if (binding?.recyclerMarkets?.adapter == null)
            binding?.recyclerMarkets?.adapter = adapterBinderMarkets

        if (binding?.recyclerMarkets?.layoutManager == null)
            binding?.recyclerMarkets?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // set logic for tab selection
        binding?.filterTabs?.setActions(actionFilter = { tabSelected(it) })
        // The back callback is registered against viewLifecycleOwner, so each new view registers
        // its own callback.
        initBackCallBack()
        initFabs()
    }

    private fun initFabs() {
        // The coupon view model's clearSelections is handed over through a WeakReference.
        binding?.couponFab?.setClearCallBack(WeakReference(couponViewModel.clearSelections))

        // The click refreshes league models with fromFab = true and then asks the view model to
        // open events; the navigation itself happens in the observeOpenEventsFragment observer.
        binding?.couponFab?.binding?.cardView?.setSafeOnClickListener {
            couponViewModel.updateCouponLeagueModels(fromFab = true)
            viewModel.openEventsFragment()
        }

        couponFab = binding?.couponFab

        initVirtualsFab()
    }

    private fun initVirtualsFab() {
        binding?.virtualsFab?.setSafeOnClickListener {

            // If the fragment is detached, the click is ignored.
            val fragmentActivity = activity ?: return@setSafeOnClickListener

            ActivityRouter.goToCasinoCategory(
                fragmentActivity,
                "CasinoVirtuals",
                CasinoNavigationTabs.casino
            )
        }
        virtualsFab = binding?.virtualsFab
    }

    override fun onPause() {
        super.onPause()

        // Stops the two fab-related observations tied to this fragment while it is paused;
        // onResume registers observeBetSlipStateForFabs again.
        viewModel.stopVirtualsFabObservation(this)

        betSlipActionsViewModel.stopBetSlipStateForFabsObservation(this)
    }

    override fun onResume() {
        super.onResume()

        // observe the filters / tabs for prelive
        viewModel.observeFilters(viewLifecycleOwner) {
            // Each emission rebinds the tabs and expands the app bar; a non-null list is also used
            // to resolve any pending push navigation, because that lookup needs the tab codes.
            binding?.filterTabs?.bindData(it)
            binding?.idAppbar?.setExpanded(true)
            it?.let { it1 -> handlePushPendingNavigation().invoke(it1) }
        }

        // observe the top banners
        viewModelHome.observeBanners(viewLifecycleOwner, { banners ->
            adapterBinderBanners?.submitList(banners)
        })

        // observe the current selected tab / filter
        viewModel.observeFilterSelected(viewLifecycleOwner, { it?.let { filterModel -> tabSelected(filterModel) } })

        // observe navigation to a prelive event
        viewModel.observeGoToPreLiveEvent(viewLifecycleOwner, { it?.let { preLiveData -> goToPreLiveEventScreen().invoke(preLiveData) } })

        // observe opening the coupon events screen
        viewModel.observeOpenEventsFragment(viewLifecycleOwner, { open ->

            val options =
                NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true).build()

            // A value of true opens the special coupon events screen, while false or null opens
            // the regular one. Single-top and restore-state options stop repeated emissions from
            // stacking copies of the screen.
            activity?.findNavController(R.id.nav_host_container)?.navigate(
                if (open != true) {
                    R.id.preLiveCouponEventsFragment
                } else {
                    R.id.preLiveSpecialCouponEventsFragment
                }, null, options
            )
        })

        // observe market presses
        viewModel.observePreLiveMarketsPressEvent(viewLifecycleOwner, {
            handlePressEvent(it)
        })

        // observe close coupon view
        viewModel.observeCloseCouponView(viewLifecycleOwner, {
            closeEditCoupon()
        })

        // observe close markets view
        viewModel.observeCloseMarketsView(viewLifecycleOwner, {
            closeMarketView()
        })

        // observe a new list of markets
        viewModel.observePreLiveMarkets(viewLifecycleOwner, { list ->
            adapterBinderMarkets?.submitList(list as List<PreLiveMarketModel>) {
                binding?.recyclerMarkets?.visibility = View.VISIBLE
            }
        })

        // observe items selected for edit coupon
        couponViewModel.observeSelectedItems(viewLifecycleOwner, {
            couponFab?.onTextChanged(it)
        })

        betSlipActionsViewModel.observeBetSlipStateForFabs(viewLifecycleOwner) {
            // The same bottom-margin value is applied to both fabs, so they move together with the
            // bet slip state.
            couponFab?.onBottomMarginChanged(it)
            virtualsFab?.onBottomMarginChanged(it)
        }

        // observe popular items selected values
        couponViewModel.observePopularItems(viewLifecycleOwner, {

            // The populars are stored first; the view model then maps the emitted value to a
            // destination id on the main nav host.
            couponViewModel.updatePopulars(it)

            val options =
                NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true).build()

            activity?.findNavController(R.id.nav_host_container)?.navigate(
                viewModel.getCouponDestinationId().invoke(
                    it
                ), null, options
            )
        })

        couponViewModel.observeCouponFab(viewLifecycleOwner) {
            // Only SHRINK and EXPAND change the coupon fab; any other value is ignored.
            when (it) {
                EditCouponViewModel.CouponFabAction.SHRINK -> {
                    couponFab?.onShrink()
                }

                EditCouponViewModel.CouponFabAction.EXPAND -> {
                    couponFab?.onExpand()
                }
                else -> {
                    // Empty Action
                }
            }
        }

        // fetch filters for render the tabs
        viewModel.fetchFilterList()

        // populate the top banners
        viewModelHome.fetchBanners(BannersScreen.PRELIVE)

        // populate the mini daily coupon
        viewModel.fetchDailyCouponFilterList()

        // if there is a tab selection, dont show the banner section
        if (viewModel.selectedFilter != null)
            bannerVisibility(View.GONE)
    }

    override fun render(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loading, is ViewState.Loaded -> {
            }
            is ViewState.Error -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The nested host must be present in childFragmentManager as a NavHostFragment; otherwise
        // the cast throws.
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.navNestedPrelive) as NavHostFragment
        navController = navHostFragment.navController
    }

    /**
     * Request the coupon structure for the selected filter
     */
    private fun openCoupon(isPopular: Boolean) {
        // With no selected filter, no coupon structure is requested.
        val selectedFilterModel = viewModel.selectedFilter ?: return

        couponViewModel.getCouponStructure(
            selectedFilterModel,
            isPopular,
            viewModel.navigationMenuItemModels
        )
    }

    /**
     * Open [PreLiveVirtualsFragment] (virtuals) actions with the item selected
     */
    private fun openVirtualBetting() {
        // The markets list is hidden before navigating, so it does not show above the virtuals
        // screen.
        closeMarketView()

        analytics.fireEvent(EVENTS.VIRTUALS_PRE_LIVE)

        navController.navigate(
            NavigationPreLiveDirections.actionGlobalPreLiveToVirtuals()
        )
    }

    /**
     * Open [PreLiveHorseRacingFragment] (horse racing) actions with the [FilterModel] item selected
     */
    private fun openHorseBetting(data: FilterModel) {

        // The horse racing view model receives the filter before navigation, so the destination
        // can read it.
        horsesViewModel.selectFilter(data)

        closeMarketView()

        navController.navigate(
            NavigationPreLiveDirections.actionGlobalPreLiveToHorseRacing()
        )
    }

    /**
     * Refresh the mini daily coupon with the selected filter
     */
    private fun updatePreLiveDailyCoupon() {

        // With no selected filter, a null path is passed along with the view model's market id.
        val selectedFilterModel = viewModel.selectedFilter

        dailyCouponPageViewModel.createFilterModel(
            selectedFilterModel?.path,
            viewModel.getMarketId()
        )

        dailyCouponPageViewModel.fetchData()
    }

    /**
     * Select a tab and route to the matching screen
     */
    private fun tabSelected(data: FilterModel?) {
        // A null filter (for example, a push code that matched no tab) is ignored.
        data ?: return

        viewModel.selectFilter(data)

        // Every tab selection clears the coupon before routing.
        couponViewModel.clearCoupon()

        // The branches are checked in order: a popular filter first, then the virtual and horses
        // tags, then the current nested destination. For example, a plain sport tab pressed while
        // the coupon screen is shown refreshes the markets and requests a new coupon without
        // navigating. While the daily coupon is shown, only the daily coupon is refreshed.
        // Anywhere else, the markets are refreshed and openEditCoupon navigates.
        when {
            // This checks the view model's selected filter after selectFilter has run, not data
            // itself.
            viewModel.selectedFilter is FilterItemModelPopular -> {
                openCoupon(true)
            }
            data.tag == FilterModel.FilterEnum.VIRTUAL.tag -> {
                openVirtualBetting()
            }
            data.tag == FilterModel.FilterEnum.HORSES.tag -> {
                openHorseBetting(data)
            }
            navController.currentDestination?.id == R.id.preLivePageCouponFragment -> {
                viewModel.updatePreLiveMarkets(true)
                openCoupon(false)
            }
            navController.currentDestination?.id == R.id.preLivePageDailyCouponFragment -> {
                updatePreLiveDailyCoupon()
            }
            else -> {
                viewModel.updatePreLiveMarkets(true)

                openEditCoupon()
            }
        }
    }

    /**
     * Forward the selected market to the view model
     */
    private val onMarketSelected: (PreLiveMarketModel) -> Unit = {
        viewModel.onMarketSelected().invoke(it)
    }

    /**
     * Track a GA4 navigation click from the category menu
     */
    private val navigationClick: (String) -> Unit = {
        GA4nalytics.trackGA4Event(
            GA4EventName.navigation_click,
            screen_name = GA4nalytics.checkScreen(this),
            params = mapOf(
                "navigation_click_text" to it,
                "navigation_type" to "category_menu",
                "navigation_click_to" to it,
                "navigation_click_from" to GA4nalytics.checkScreen(this).text
            )
        )
    }

    /**
     * Handle a press on a market
     */
    private fun handlePressEvent(it: PreLiveMarketModel?) {
        // LEAGUES clears the coupon and opens the coupon screen; DAILY_COUPON opens the daily
        // coupon for that group id. A null sysname, including a null model, re-runs tabSelected
        // with the current filter; other sysnames do nothing.
        when (it?.sysname) {
            PreLiveMarketsSysNames.LEAGUES -> {
                couponViewModel.clearCoupon()
                openEditCoupon()
            }
            PreLiveMarketsSysNames.DAILY_COUPON -> openDailyCoupon(it.marketViewGroupId)
            null -> {
                tabSelected(viewModel.selectedFilter)
            }
            else -> {
            }
        }
    }

    /**
     * Hide the markets list
     */
    private fun closeMarketView() {
        binding?.recyclerMarkets?.visibility = View.GONE
    }

    /**
     * Open the coupon screen for the selected filter and hide the banners
     */
    private fun openEditCoupon() {
        // With no filter, or while horse racing is active, it returns without touching the banners
        // or navigating.
        if (viewModel.selectedFilter == null || viewModel.isHorseRacing())
            return

        bannerVisibility(View.GONE)

        navController.navigate(R.id.preLivePageCouponFragment)

        if (viewModel.selectedFilter?.sysname in SpecialLeaguesConformer.listOfSpecialLeagues) {

            return
        }
    }

    private fun openDailyCoupon(marketViewGroupId: Int?) {
        // The coupon fab is hidden before the daily coupon screen opens.
        couponFab?.onVisibilityChanged(View.GONE)

        val selectedFilterModel = viewModel.selectedFilter

        dailyCouponPageViewModel.createFilterModel(
            selectedFilterModel?.path,
            marketViewGroupId
        )

        // The navigation argument is set to true here.
        navController.navigate(
            NavigationPreLiveDirections.actionGlobalPreLiveToDailyCoupon(true)
        )
    }

    /**
     * Close the edit coupon mode, show the banners and hide the markets list
     */
    private fun closeEditCoupon() {
        bannerVisibility(View.VISIBLE)

        couponViewModel.clearCoupon()

        // Clearing the filter also makes didTaped return early until a new tab is chosen.
        viewModel.selectFilter(null)

        closeMarketView()
    }

    /**
     * Set the banners visibility and reset the coupon search mode
     */
    private fun bannerVisibility(bannerVisibility: Int) {
        binding?.recyclerBanners?.visibility = bannerVisibility

        couponViewModel.resetSearchMode()
    }

    /**
     * Pop back to the landing page from the coupon, daily coupon, virtuals or horse racing screens,
     * otherwise pop the nested back stack
     */
    fun didTaped() {

        // With no selected filter, nothing is popped.
        viewModel.selectedFilter ?: return

        when (navController.currentDestination?.id) {
            R.id.preLivePageDailyCouponFragment,
            R.id.preLivePageCouponFragment,
            R.id.preLiveVirtualsFragment,
            R.id.preLiveHorseRacingFragment -> {
                // popBackStack with inclusive false leaves the landing destination on top of the
                // nested stack.
                navController.popBackStack(R.id.preLivePageLanding, false)
            }
            else -> {
                // Any other destination pops a single entry from the nested stack.
                navController.popBackStack()
            }
        }
    }

    /**
     * Go PreLive Event Screen with the data selected
     */
    private fun goToPreLiveEventScreen(): (Any) -> Unit =
        lambda@{

            // It stops without navigating if the fragment is detached, the view model cannot
            // resolve the data, or the event id is null.
            val fragmentActivity = activity ?: return@lambda

            val eventBetContextId = viewModel.getEventBetContextId(it) ?: return@lambda

            val eventId = eventBetContextId.first ?: return@lambda

            // The Boolean in the pair chooses between the live event screen (true) and the prelive
            // event screen (false).
            val action = if (eventBetContextId.second)
                PreLivePageParentFragmentDirections.actionPreLivePageToLiveEvent(eventId)
            else
                PreLivePageParentFragmentDirections.actionPreLivePageToPreLiveEvent(eventId)

            // A failed navigation is printed and not rethrown.
            try {
                fragmentActivity.navigateToAction(action)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    private fun handlePushPendingNavigation(): (List<FilterModel>) -> Unit =
        lambda@{

            // The pending values are read and cleared before any checks, so they are consumed once
            // even when empty or unmatched.
            val pair = pushViewModel.pendingSport

            val pendingLeagues = pushViewModel.pendingLeagues.toSet()

            pushViewModel.clearPrelivePendings()

            if (pair.isNullOrEmpty()) {
                return@lambda
            }

            // The pending sport string is parsed to an Int and matched against FilterModel.code.
            // For example, "5" selects the tab whose code is 5; if no tab matches, tabSelected
            // gets null and does nothing.
            val code = pair.toInt()

            val filterModel =
                it.firstOrNull { it1 -> it1.code == code }

            tabSelected(filterModel)

            if (pendingLeagues.isEmpty()) {
                return@lambda
            }

            // Pending leagues wait for the initial coupon data, observed with the fragment itself
            // as the owner, and are then passed to pendingLeaguesCoroutine on the IO dispatcher.
            couponViewModel.observeInitialCouponData(this) { couponList ->
                CoroutineScope(Dispatchers.IO).async {
                    pendingLeaguesCoroutine(couponList, pendingLeagues, this@PreLivePageParentFragment)
                }
            }
        }

    /**
     * Clear the virtual selection from a specific compositeId
     */
    fun clearVirtualSelection(compositeId: String) {

        // It acts only while the virtual tab is selected and the current nested child is a
        // PreLiveVirtualsFragment; otherwise it is a no-op.
        if (viewModel.selectedFilter?.tag?.intern() != FilterModel.FilterEnum.VIRTUAL.tag)
            return

        (childFragmentManager.getCurrentNavigationFragment() as? PreLiveVirtualsFragment)?.clearVirtualSelection(
            compositeId
        )
    }

    /**
     * Back handling: from the daily coupon pop back to the landing page, otherwise pop the main nav host
     */
    private fun initBackCallBack() {

        // The callback is enabled from creation and is removed with the view lifecycle it was
        // registered under.
        val callback = object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {

                when (navController.currentDestination?.id) {
                    // From the daily coupon, back returns to the nested landing page; from any
                    // other destination, it pops the main host and leaves this page.
                    R.id.preLivePageDailyCouponFragment -> {
                        navController.popBackStack(R.id.preLivePageLanding, false)
                    }
                    else -> {
                        activity?.findNavController(R.id.nav_host_container)?.popBackStack()
                    }
                }
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )
    }

    /**
     * Layout resource reported to BaseFragment.
     */
    override fun getLayoutRes(): Int {
        return R.layout.fragment_pre_live_page_parent
    }
}
