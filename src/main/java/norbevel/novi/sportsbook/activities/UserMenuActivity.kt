/*
 * Hosts the user menu as a ViewPager2 of tab pages linked to a TabLayout. The TABS_TYPE extra in
 * the intent chooses which tab list the view model saves, and the TAB_SELECTION extra chooses the
 * starting page. initLayout and onPostCreate read these extras. On each resume the activity shows
 * limit and logout messages and listens for KYC prompts, sign-out and tab changes from the view
 * model. On pause it stops the view-model observation.
 */
package norbevel.novi.sportsbook.activities

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.CoordinatorTypes
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.user_acount.UserMenuDataFactory
import norbevel.novi.sportsbook.databinding.ActivityUserMenuBinding
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel
import norbevel.novi.sportsbook.utils.delegates.TopPopupConformer
import norbevel.novi.sportsbook.utils.delegates.TopPopupConformerImpl
import norbevel.novi.sportsbook.utils.delegates.limits.LimitsReachedConformerImpl
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class UserMenuActivity : BaseActivity<UserMenuViewModel>() {

    override val viewModel: UserMenuViewModel by viewModel()

    override val binding: ActivityUserMenuBinding by viewBinding(ActivityUserMenuBinding::bind)

    override val layoutRes: Int
        get() = R.layout.activity_user_menu

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Jumps to the page without animation. It is used for tab selections that the view model
     * pushes after onResume.
     */
    private val moveToSelectedTab: (Int) -> Unit = { binding.pager.setCurrentItem(it, false) }

    internal val topPopupConformer: TopPopupConformer by lazy { TopPopupConformerImpl() }

    /**
     * Built on first use in onResume. It holds the activity only through a weak reference and
     * sends each limit message to the top popup.
     */
    private val limitsConformerImpl: LimitsReachedConformerImpl by lazy {
        LimitsReachedConformerImpl(WeakReference(this), userViewModel) { message ->
            topPopupConformer.showTopPopup(this, message)
        }
    }

    override fun setCoordinators(): Array<CoordinatorTypes> = arrayOf(CoordinatorTypes.USER)

    /**
     * Maps the TAB_SELECTION extra to a page index through the view model. A missing extra is
     * passed on as an empty string.
     */
    private val initialTab: (Intent) -> Int
        get() = { it.getStringExtra(TAB_SELECTION).orEmpty().let(viewModel::selectedTab) }

    /**
     * Parses the TABS_TYPE extra by enum constant name into a ListOfTabs value and stores it in
     * the view model.
     */
    private val initialType: (Intent) -> Unit
        get() = { intent.getStringExtra(TABS_TYPE).orEmpty().let(UserMenuDataFactory.ListOfTabs::valueOf).let(viewModel::saveTypeOfList) }

    companion object {
        const val TABS_TYPE = "UserMenuActivity.SELECTION"
        const val TAB_SELECTION = "UserMenuActivity.TAB"
        const val ORIGIN = "ORIGIN"
    }

    /**
     * The order matters. initList saves the tab type and fetches data before the adapter and the
     * tab mediator read viewModel.listOfTabs.
     */
    override fun initLayout() {
        initList()
        initAdapter()
        initTabLayout()
        initListeners()
    }

    override fun render(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loading, is ViewState.Loaded -> Unit
            is ViewState.Error -> Unit
        }
    }

    /**
     * Runs after creation is complete, so the adapter is already set when the pager moves to the
     * tab requested in the intent.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val initialTab = initialTab(intent)
        binding.pager.setCurrentItem(initialTab, false)
    }

    override fun onResume() {
        super.onResume()
        with(limitsConformerImpl) {
            showDepositLimit()
            showStopLossLimit()
            showTimeLimit()
            showTimeReached()
            showSystemLogoutMessage()
        }
        // If getShowKYCVerification returns null, no KYC observer is registered.
        userViewModel.getShowKYCVerification()?.observe(this) {
            if (it) {
                showKycVerification()
            }
        }
        userViewModel.observeUserSingleStream(this) {
            // The activity closes only when the user is known to be unauthenticated and no refresh
            // token is stored. A null user or null value is never equal to false, so in that case
            // the screen stays open.
            if (it?.value?.isAuthenticated == false && LocalStorage.user.getRefreshToken().isNullOrEmpty()) {
                finish()
            }
        }
        viewModel.observeSelectedTab(this) { it?.let(moveToSelectedTab) }
    }

    override fun onPause() {
        super.onPause()
        // Ends the view-model observation started in onResume. It is registered again on the next
        // resume.
        viewModel.stopObservation(this)
    }

    private fun initAdapter() {
        binding.pager.adapter = UserMenuViewPagerAdapter(supportFragmentManager, lifecycle, viewModel.listOfTabs)
        reduceDragSensitivity(binding.pager)
    }

    // Raises the inner RecyclerView's touch slop so a swipe needs a longer drag before paging.
    private fun reduceDragSensitivity(viewPager: ViewPager2) {
        // Reads the private field through reflection. If the library's internal field names
        // differ, getDeclaredField throws NoSuchFieldException.
        ViewPager2::class.java.getDeclaredField("mRecyclerView").apply { isAccessible = true }.let {
            it.get(viewPager) as RecyclerView
        }.let {
            it to RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
        }.let { (view, field) ->
            val default = field.get(view) as Int
            // For example, a default slop of 8 px becomes 48 px.
            field.set(view, default * 6)
        }
    }

    private fun initList() {
        initialType(intent)
        viewModel.fetchData()
    }

    private fun initTabLayout() {
        // Detaches any earlier mediator, so calling this again never leaves two mediators attached
        // to the same tab layout.
        tabLayoutMediator?.detach()
        // autoRefresh is false and smoothScroll is true. Each tab's title and content description
        // come from the view model by position.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.pager, false, true) { tab, position ->
            tab.text = getString(viewModel.listOfTabs[position].title)
            tab.contentDescription = viewModel.fetchContentDescriptionForAutomationTesting(position)
        }.also { it.attach() }
    }

    private fun initListeners() {
        binding.menuToolbar.closeImg.setSafeOnClickListener { finish() }
        binding.menuToolbar.needHelpContainer.setSafeOnClickListener { ActivityRouter.gotoChatForm(this) }
    }
}
