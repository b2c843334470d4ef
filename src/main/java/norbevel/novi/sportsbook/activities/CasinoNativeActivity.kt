/*
 * Hosts the casino section: a navigation graph inside a NavHostFragment, a bottom navigation bar,
 * and a toolbar that switches between a main variant and an alternate casino variant depending on
 * the destination. initLayout wires the NavController first, and a destination-changed listener
 * then picks the toolbar, drawer background, title and provider button from the destination id and
 * its arguments. Each onResume subscribes to view-model and user streams, starts the limit popups
 * and the timer, and reads the launch intent's extras; onPause stops the timer and view-model
 * observation and clears the intent. Sorting choices and search text go back to CasinoAppViewModel
 * through sortingAction and postTextChange.
 */
package norbevel.novi.sportsbook.activities

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController

import norbevel.novi.sportsbook.NavGraphCasinoDirections
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.CasinoAlternateToolbar
import norbevel.novi.sportsbook.base.CasinoToolbar
import norbevel.novi.sportsbook.base.CoordinatorTypes
import norbevel.novi.sportsbook.base.ToolbarType
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.ActivityCasinoNativeBinding
import norbevel.novi.sportsbook.fragments.casino.ProvidersBottomSheetFragment
import norbevel.novi.sportsbook.managers.ActivityRouter
import novi.bluebrown.library.utils.TimerManager
import norbevel.novi.sportsbook.models.casino.models.SortingOptions
import norbevel.novi.sportsbook.ui.viewmodels.activities.BannersScreen
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoAppViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.SortingAction
import norbevel.novi.sportsbook.ui.views.CasinoSpinnerAdapter
import norbevel.novi.sportsbook.utils.delegates.CmsWarningConformer
import norbevel.novi.sportsbook.utils.delegates.CmsWarningConformerImpl
import norbevel.novi.sportsbook.utils.delegates.RegistrationCheckStateConformer
import norbevel.novi.sportsbook.utils.delegates.RegistrationCheckStateConformerImpl
import norbevel.novi.sportsbook.utils.delegates.TopPopupConformer
import norbevel.novi.sportsbook.utils.delegates.limits.LimitsReachedConformerImpl
import norbevel.novi.sportsbook.utils.extensions.navigateToAction
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.weakSelf

import java.lang.ref.WeakReference

import kotlin.LazyThreadSafetyMode

import novi.norbevel.library.JobManager.FairJobScheduler
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.SportBookStorage

import org.koin.android.viewmodel.ext.android.viewModel

class CasinoNativeActivity : BaseActivity<CasinoAppViewModel>() {
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var navController: NavController
    /**
     * NONE skips locking on the lazy initialiser, which holds only while the binding is created
     * and read on the main thread; the first access is in preCreate.
     */
    override val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCasinoNativeBinding.inflate(layoutInflater)
    }
    /**
     * One popup helper shared by the limits and CMS warning conformers, so both show their
     * messages through the same top popup.
     */
    val topPopupConformer: TopPopupConformer by lazy {
        TopPopupConformer.create()
    }

    /**
     * Holds the activity only weakly and routes every limit message through topPopupConformer; it
     * is first built when startObserverLimits runs on the first resume.
     */
    private val limitsConformerImpl: LimitsReachedConformerImpl by lazy {
        LimitsReachedConformerImpl(WeakReference(this), userViewModel, { topPopupConformer.showTopPopup(this, it) })
    }

    /**
     * Used by the user observer, which hands it fetchUser as the callback.
     */
    private val registrationCheckStateConformer: RegistrationCheckStateConformer by lazy {
        RegistrationCheckStateConformerImpl(userViewModel)
    }


    private val actionBannerScreen: (screen: BannersScreen) -> Unit = {
        when (it) {
            BannersScreen.PRELIVE -> {
                ActivityRouter.gotoHomeScreen(this, R.id.preLivePage)
            }
            BannersScreen.LIVE -> {
                ActivityRouter.gotoHomeScreen(this, R.id.livePage)
            }
            BannersScreen.COUPON -> {
                ActivityRouter.gotoHomeScreen(this, R.id.couponPage)
            }
            BannersScreen.VIRTUALS ->
                ActivityRouter.gotoWebViewScreen(this, SportBookStorage.shared.virtuals?.url)

            else -> {}
        }
    }

    /**
     * A single alternate toolbar instance; every title, size, provider and search view lookup goes
     * through its getAlternateToolbar, so those views exist only after setUpAlternateToolbar has
     * run.
     */
    private var toolbarCasinoAlternate: ToolbarType = CasinoAlternateToolbar()

    override val viewModel by viewModel<CasinoAppViewModel>()

    override fun render(viewState: ViewState) {

    }

    private val cmsWarningConformer: CmsWarningConformer by lazy {
        CmsWarningConformerImpl(weakSelf(), userViewModel, topPopupConformer)
    }

    /**
     * Main toolbar, applied by setUpMainToolbar on the three tab destinations and skillzDest.
     */
    override var toolbarType: ToolbarType = CasinoToolbar()

    /**
     * Passes the drawer layout and account navigation view to the base activity before the layout
     * is initialised.
     */
    override fun preCreate() {
        super.preCreate()
        setDrawer(binding.drawerLayout, binding.mainAccountNaview)
    }


    /**
     * initGraph must come first, because the menu listeners and the destination listener all use
     * the lateinit navController.
     */
    override fun initLayout() {
        initGraph()

        // MENU
        handleMenuActivation()

        // Keeps the selected state on bottomNavigation
        binding.bottomNavigationView.menu.findItem(R.id.casinoDest)
            ?.setOnMenuItemClickListener {
                updateBottomNavigationMenu(it)
                // Returning false leaves the click unconsumed, so the bottom navigation's normal
                // selection handling, and with it onNavDestinationSelected, still follows.
                false
            }
        binding.bottomNavigationView.menu.findItem(R.id.liveCasinoDest)
            ?.setOnMenuItemClickListener {
                updateBottomNavigationMenu(it)
                false
            }
        binding.bottomNavigationView.menu.findItem(R.id.noviladiesDest)
            ?.setOnMenuItemClickListener {
                updateBottomNavigationMenu(it)
                false
            }

        binding.casinoBackToHome.setSafeOnClickListener {
            finish()
        }

    }

    /**
     * Tapping the tab that is already checked pops an inner screen instead of re-navigating;
     * tapping another tab only marks it checked here. Example: on casinoDest with a tournament
     * open, tapping casinoDest again pops back to the casino list.
     */
    private fun updateBottomNavigationMenu(it: MenuItem) {
        if (it.isChecked) {
            checkForInnerNavigationPop()
        } else {
            it.isChecked = true
        }
    }

    /**
     * The three bottom-tab destinations; skillzDest is not in this set, unlike in
     * appBarConfiguration.
     */
    private val topLevelNavigationSet = setOf(
        R.id.casinoDest,
        R.id.liveCasinoDest,
        R.id.noviladiesDest
    )

    /**
     * Pops a single entry, so from a screen two levels deep one tap goes back one level. A null
     * current destination is not in the set, so it also pops.
     */
    private fun checkForInnerNavigationPop() {
        if (!topLevelNavigationSet.contains(navController.currentDestination?.id)) {
            navController.popBackStack()
        }
    }

    /**
     * On destinations in appBarConfiguration's top-level set navigateUp returns false, and the
     * base class decides instead.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * The cast throws if nav_host_container does not hold a NavHostFragment.
     */
    private fun initGraph() {
        val navHostFragment = supportFragmentManager.findFragmentById(
            R.id.nav_host_container
        ) as NavHostFragment
        navController = navHostFragment.navController
        // Create bar configuration
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.casinoDest,
                R.id.liveCasinoDest,
                R.id.noviladiesDest,
                R.id.skillzDest
            )
        )

        // Setup toolbar
        binding.toolbarHomeScreen.toolbar.setupWithNavController(
            navController,
            appBarConfiguration
        )

        // The boolean returned decides whether the tapped item is shown as selected.
        binding.bottomNavigationView.setOnItemSelectedListener {
            onNavDestinationSelected(it)
        }

        // The destination listener keeps the bottom bar only weakly; once the view is gone the
        // highlight step is skipped.
        val bottomNavigationViewRef = WeakReference(binding.bottomNavigationView)

        // Ids are checked in separate blocks that never overlap, so each destination runs at most
        // one branch. Inside a branch the alternate toolbar is set up before the title and
        // provider listener, since those look up views inside it.
        navController.addOnDestinationChangedListener { _, destination, arguments ->

            if (destination.id == R.id.calendarDest ||
                destination.id == R.id.dailyOfferDest ||
                destination.id == R.id.flatGamesFragment ||
                destination.id == R.id.promotionsDest ||
                destination.id == R.id.roadMapDes ||
                destination.id == R.id.roadMapDetail ||
                destination.id == R.id.shortTermPromDest ||
                destination.id == R.id.tournamentDest ||
                destination.id == R.id.tournamentDetailDest
            ) {
                // Only the flat games list shows the provider and sorting controls; the other
                // inner screens get a bare alternate toolbar.
                val hasProviders = R.id.flatGamesFragment == destination.id

                setUpBackground(arguments)
                setUpAlternateToolbar(
                    hasProviders = hasProviders,
                    hasSearch = false,
                    hasSorting = hasProviders
                )
                setUpTitle(arguments)
                setUpProvidersToolbarListener(arguments)
            }

            // Main tabs restore the account toolbar and the default gradient.
            if (destination.id == R.id.casinoDest ||
                destination.id == R.id.liveCasinoDest ||
                destination.id == R.id.skillzDest
            ) {
                setUpMainToolbar()
                drawer?.setBackgroundResource(R.drawable.ic_gradient_background)
            }

            // Search uses the alternate toolbar with only the search field, then focuses it and
            // opens the keyboard.
            if (destination.id == R.id.casinoSearchFragment) {
                setUpBackground(arguments)
                setUpAlternateToolbar(
                    hasProviders = false,
                    hasSearch = true,
                    hasSorting = false
                )
                setUpSearch()
            }

            // The ladies tab is the only main tab with its own gradient.
            if (destination.id == R.id.noviladiesDest) {
                setUpMainToolbar()
                drawer?.setBackgroundResource(R.drawable.ic_gradient_noviladies)
            }

            // Highlight the menu item of the current destination
            bottomNavigationViewRef.get()?.menu?.children?.firstOrNull {
                // Inner destinations match no menu item, so the previously checked tab stays
                // highlighted.
                it.itemId == navController.currentDestination?.id
            }?.isChecked = true
        }
    }


    /**
     * Builds single-top, state-restoring options. Items outside the secondary category first pop
     * back to the graph's start destination and save the popped stack, so switching tabs keeps
     * each tab's history for a later restore. Returns true only when the navigation actually lands
     * on the item's id; an id the graph cannot reach throws IllegalArgumentException and yields
     * false.
     */
    private fun onNavDestinationSelected(item: MenuItem, isNotFromUserAction: Boolean = false): Boolean {
        val builder = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)
        // order holds the category bits, so a result of 0 means the item is not
        // CATEGORY_SECONDARY.
        if (item.order and Menu.CATEGORY_SECONDARY == 0) {
            builder.setPopUpTo(
                navController.graph.findStartDestination().id,
                inclusive = false,
                saveState = true
            )
        }
        val options = builder.build()
        return try {
            navController.navigate(item.itemId, null, options)
            if (navController.currentDestination?.id != item.itemId && isNotFromUserAction) {
                navController.popBackStack()
            }
            navController.currentDestination?.id == item.itemId
        } catch (e: IllegalArgumentException) {
            false
        }
    }


    /**
     * Shows the account controls, then applies the main toolbar.
     */
    private fun setUpMainToolbar() {
        showUserAccount()
        toolbarType.setup(this)
    }

    /**
     * Hides the account controls and applies the alternate toolbar. A fresh sorting click handler
     * is passed on every call.
     */
    private fun setUpAlternateToolbar(
        hasProviders: Boolean,
        hasSearch: Boolean,
        hasSorting: Boolean
    ) {
        hideUserAccount()

        toolbarCasinoAlternate.setup(this)
        toolbarCasinoAlternate.setUpCasinoToolbar(
            this,
            hasProviders,
            hasSearch,
            hasSorting,
            handlePopUpSorting()
        )
    }

    /**
     * Returns a click handler that inflates a new sorting popup on each tap. Rows come from
     * providers_sort_array and are shown via CasinoSpinnerAdapter; the popup is focusable and
     * dismisses on outside touches.
     */
    private fun handlePopUpSorting(): (it: View) -> Unit = { it: View ->

        val inflater: LayoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val popupView: View =
            inflater.inflate(R.layout.custom_casino_sorting_dialog, null)


        val listView = popupView.findViewById<View>(R.id.sortingListView) as ListView
        val list = ArrayList<SortingOptions>()
        val array = resources.getStringArray(R.array.providers_sort_array)

        for ((index, label) in array.withIndex()) {
            // Only the first two labels can be checked: index 0 when POPULAR is selected, index 1
            // when ALPHABETIC is. Example: with ALPHABETIC selected the second row is checked and
            // every other row is not.
            list.add(
                SortingOptions(
                    label, when (index) {
                        0 -> viewModel.selectedSortingAction == SortingAction.POPULAR
                        1 -> viewModel.selectedSortingAction == SortingAction.ALPHABETIC
                        else -> false
                    }
                )
            )
        }

        listView.adapter = CasinoSpinnerAdapter(this, list)

        val popWindow =
            PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)

        listView.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            when (position) {
                // Positions beyond 1 send nothing, and a null sortingAction turns a tap into a
                // plain dismiss.
                0 -> viewModel.sortingAction?.invoke(SortingAction.POPULAR)
                1 -> viewModel.sortingAction?.invoke(SortingAction.ALPHABETIC)
            }
            popWindow.dismiss()
        }

        popWindow.isTouchable = true
        popWindow.isOutsideTouchable = true
        popWindow.showAsDropDown(it, it.width - popupView.width, 0)

    }


    /**
     * A missing "title" argument sets an empty string, clearing the title left by the previous
     * screen.
     */
    private fun setUpTitle(arguments: Bundle?) {
        val toolbarCasinoAlternateRef = toolbarCasinoAlternate.getAlternateToolbar(this)

        val title = toolbarCasinoAlternateRef?.findViewById<TextView>(R.id.casinoToolbarTitle)

        title?.text = arguments?.getString("title") ?: ""
    }

    /**
     * Fed by observeGameSizeToolBar; the text is set as given.
     */
    private fun setUpGameSize(size: String) {
        val toolbarCasinoAlternateRef = toolbarCasinoAlternate.getAlternateToolbar(this)

        val length = toolbarCasinoAlternateRef?.findViewById<TextView>(R.id.casinoToolbarSize)

        length?.text = size
    }

    /**
     * A null or empty count hides the providers label, and any other value shows it.
     */
    private fun setUpProvidersSize(size: String?) {
        val toolbarCasinoAlternateRef = toolbarCasinoAlternate.getAlternateToolbar(this)

        val length = toolbarCasinoAlternateRef?.findViewById<TextView>(R.id.providersTxt)

        length?.visibility = if (size.isNullOrEmpty()) View.GONE else View.VISIBLE

        length?.text = size
    }


    /**
     * Captures the arguments of the destination being set up; a missing "origin" opens the bottom
     * sheet with 0.
     */
    private fun setUpProvidersToolbarListener(arguments: Bundle?) {
        val toolbarCasinoAlternateRef = toolbarCasinoAlternate.getAlternateToolbar(this)

        val providersListener =
            toolbarCasinoAlternateRef?.findViewById<ConstraintLayout>(R.id.providersLayout)

        providersListener?.setSafeOnClickListener {

            val origin = arguments?.getInt("origin") ?: 0

            val bottomSheetProviders = ProvidersBottomSheetFragment.newInstance(
                origin, true
            )

            bottomSheetProviders.show(supportFragmentManager, "ProvidersBottomSheet")
        }.weakSelf()

    }

    /**
     * Focus is requested before showSoftInput, because the keyboard attaches to the focused view.
     * Every edit forwards the whole text to the view model, or null when there is none.
     */
    private fun setUpSearch() {
        val toolbarCasinoAlternateRef = toolbarCasinoAlternate.getAlternateToolbar(this)

        val searchEdit = toolbarCasinoAlternateRef?.findViewById<EditText>(R.id.searchEditext)

        searchEdit?.requestFocus()


        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}

            override fun onTextChanged(cs: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.postTextChange(s?.toString())
            }

        })


        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Returns early when the field is missing or not attached to a window, and then the text is
     * not cleared either. Clearing fires the text watcher, which posts an empty string.
     */
    private fun removeSearchFocus() {
        val toolbarCasinoAlternateRef = toolbarCasinoAlternate.getAlternateToolbar(this)

        val searchEdit = toolbarCasinoAlternateRef?.findViewById<EditText>(R.id.searchEditext)

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val windowToken = searchEdit?.windowToken ?: return
        imm.hideSoftInputFromWindow(windowToken, 0)
        searchEdit?.text?.clear()
    }


    /**
     * Colours the drawer after the tab the user came from. getInt gives 0 for a missing "origin",
     * which matches no case and leaves the background unchanged, as do null arguments.
     */
    private fun setUpBackground(arguments: Bundle?) {
        arguments?.let {
            when (it.getInt("origin")) {
                R.id.casinoDest, R.id.liveCasinoDest, R.id.skillzDest -> drawer?.setBackgroundResource(
                    R.drawable.ic_gradient_background
                )
                R.id.noviladiesDest -> drawer?.setBackgroundResource(R.drawable.ic_gradient_noviladies)
            }
        }
    }

    /**
     * Only the end drawer is locked closed; the start drawer keeps its default mode.
     */
    private fun handleMenuActivation() {
        drawer?.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            GravityCompat.END
        )
    }


    override fun setCoordinators(): Array<CoordinatorTypes>? {
        return arrayOf(CoordinatorTypes.USER)
    }

    /**
     * Each call asks the limits conformer to show its messages in turn, and this runs on every
     * resume.
     */
    private fun startObserverLimits() {
        limitsConformerImpl.showSystemLogoutMessage()
        limitsConformerImpl.showDepositLimit()
        limitsConformerImpl.showStopLossLimit()
        limitsConformerImpl.showTimeLimit()
        limitsConformerImpl.showTimeReached()
    }

    /**
     * Observers are registered on every resume; the view-model ones are released by
     * stopObservation in onPause.
     */
    override fun onResume() {
        super.onResume()
        //region gameSizeToolBarSetUp
        viewModel.observeGameSizeToolBar(this) {
            setUpGameSize(it)
        }
        //endregion

        //region CasinoBanner
        viewModel.observeBannerSelection(this) {
            // A null event is ignored.
            it ?: return@observeBannerSelection

            // Only an explicit true pops to the start destination. It saves no state, unlike a tab
            // switch, so the popped screens are not restored later.
            val (direction: NavDirections?, shouldPopStart) = it
            val navOptions = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setRestoreState(true)
                .apply {
                    if (shouldPopStart == true) {
                        setPopUpTo(
                            navController.graph.findStartDestination().id,
                            inclusive = false,
                            saveState = false
                        )
                    }
                }
                .build()
            // The options are built even when direction is null, but then nothing navigates.
            direction ?: return@observeBannerSelection
            navController.navigate(direction, navOptions)
        }

        //endregion

        //region Search
        viewModel.observeSearchFocus(this) {
            removeSearchFocus()
        }
        viewModel.observeProvidersSizeToolBar(this) {
            setUpProvidersSize(it)
        }

        //endregion

        //region user

        userViewModel.observeUserSingleStream(this) {
            // A casino ban closes the activity and skips the rest of the handling.
            if (it?.value?.bannedFromCasino == true) {
                finish()
                return@observeUserSingleStream
            }
            // A user who is null or not authenticated resets the shared handled flag.
            if (it?.value?.isAuthenticated != true) {
                NoviAccountStorage.shared.isUserStateBeenHandled = false
            }
            registrationCheckStateConformer.checkRegistrationState {
                userViewModel.fetchUser()
            }


            // Every user emission fires the scheduled jobs and refetches favourites.
            FairJobScheduler.shared.fireJobs()

            viewModel.fetchFavourites()
        }
        //endregion

        cmsWarningConformer.handleCmsWarningPopup(binding.toolbarHomeScreen.topUpVIewCnt, true)

        // Runs after the observers are registered, so each resume also re-reads the intent and
        // restarts the timer.
        startObserverLimits()
        handleIntentCategory()
        TimerManager.start()
    }

    override fun onResumeFromStart() {
        super.onResumeFromStart()
        // The route comes from the current intent, so once onPause has cleared it this yields
        // noroot.
        handleInnerDestinations(subRoute())
    }

    /**
     * Promotions, roadmap and calendar share the global promotions action and differ only in the
     * title string passed; noroot or null does nothing.
     */
    private fun handleInnerDestinations(route: CasinoInnerDestinations?) {
        when (route) {
            CasinoInnerDestinations.promotions -> {
                navigateToAction(
                    NavGraphCasinoDirections.actionGlobalPromotions(
                        getString(
                            R.string.menu_promotions
                        )
                    )
                )
            }
            CasinoInnerDestinations.roadmap -> {
                navigateToAction(
                    NavGraphCasinoDirections.actionGlobalPromotions(
                        getString(
                            R.string.road_map
                        )
                    )
                )
            }
            CasinoInnerDestinations.calendar -> {
                navigateToAction(
                    NavGraphCasinoDirections.actionGlobalPromotions(
                        getString(
                            R.string.calendar
                        )
                    )
                )
            }
            CasinoInnerDestinations.casino -> navigateToAction(
                NavGraphCasinoDirections.actionGlobalCasino()
            )
            CasinoInnerDestinations.liveCasino -> navigateToAction(
                NavGraphCasinoDirections.actionGlobalLiveCasino()
            )
            CasinoInnerDestinations.noviladies -> navigateToAction(
                NavGraphCasinoDirections.actionGlobalNoviladies()
            )
            else -> {
                //Do nothing
            }
        }
    }

    /**
     * The extra must match a constant name exactly, case-sensitive. A missing extra becomes "",
     * whose valueOf throws, so both missing and unknown names give noroot.
     */
    private val subRoute = {
        try {
            val string = intent?.extras?.getString(INNER_TAB) ?: ""
            CasinoInnerDestinations.valueOf(string)
        } catch (e: Exception) {
            CasinoInnerDestinations.noroot
        }
    }

    private fun handleIntentCategory() {
        // The extra's value is ignored; any string under CASINO_CATEGORY triggers
        // handleCasinoVirtuals.
        intent?.getStringExtra(CASINO_CATEGORY)?.let {
            viewModel.handleCasinoVirtuals()
        }
    }


    /**
     * We do not want to show anything on toolbar besides. title and
     * hamburger
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Returning false keeps the menu from being shown on every destination except the three
        // tabs and skillzDest.
        if (!topLevelNavigationSet.contains(navController.currentDestination?.id) &&
            navController.currentDestination?.id != R.id.skillzDest
        ) {
            menu?.findItem(R.id.action_user_login)?.isVisible = false
            menu?.findItem(R.id.action_user_deposit)?.isVisible = false
            menu?.findItem(R.id.action_user_account)?.isVisible = false
            menu?.findItem(R.id.action_user_register)?.isVisible = false
            return false
        }
        return super.onPrepareOptionsMenu(menu)
    }


    override fun onBackPressed() {
        // Entries on the activity's own fragment back stack are popped before any other back
        // handling.
        if (supportFragmentManager.backStackEntryCount != 0) {
            supportFragmentManager.popBackStack()
        } else if (drawer?.isDrawerOpen(GravityCompat.START) == true ||
            drawer?.isDrawerOpen(
                GravityCompat.END
            ) == true
        ) {
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The timer stop pairs with the start in onResume. Setting intent to null means later resumes
     * see no extras: handleIntentCategory does nothing and subRoute gives noroot.
     */
    override fun onPause() {
        super.onPause()
        TimerManager.stop()
        viewModel.stopObservation(this)
        intent = null
    }

    /**
     * Intent extra keys. INNER_TAB is read by subRoute and CASINO_CATEGORY by
     * handleIntentCategory.
     */
    companion object {
        const val CASINO_GAME = "CasinoActivity.GAME"
        const val INNER_TAB = "CasinoActivity.INNER_TAB"
        const val CASINO_CATEGORY = "CasinoActivity.CATEGORY"
        const val TAB_SELECTION = "CasinoActivity.TAB"
    }
}
