package norbevel.novi.sportsbook.activities

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.SimpleToolbar
import norbevel.novi.sportsbook.base.ToolbarType
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.ui.viewmodels.RegisterViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the registration steps (registration_nav_graph). Its RegisterViewModel is shared by the
 * step fragments, which hold the form as it is filled in.
 */
class RegistrationActivity : BaseActivity<RegisterViewModel>() {

    override val viewModel: RegisterViewModel by viewModel()

    override var toolbarType: ToolbarType = SimpleToolbar()

    override val binding: ViewBinding by lazy(LazyThreadSafetyMode.NONE) {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(Toolbar(this).apply { id = R.id.toolbar }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        root.addView(
            FragmentContainerView(this).apply { id = R.id.nav_host_container },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        )
        object : ViewBinding {
            override fun getRoot(): View = root
        }
    }

    override fun initLayout() {
        if (supportFragmentManager.findFragmentById(R.id.nav_host_container) == null) {
            val host = NavHostFragment.create(R.xml.registration_nav_graph)
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_container, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_container) as? NavHostFragment
        return host?.navController?.navigateUp() == true || super.onSupportNavigateUp()
    }

    override fun render(viewState: ViewState) {}
}
