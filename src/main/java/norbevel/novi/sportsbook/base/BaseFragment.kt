package norbevel.novi.sportsbook.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Base for the fragments that render a [BaseViewModel]'s view state. Subclasses supply the view
 * model, [initLayout] and [render], and either inflate their own view (a binding) or name
 * their layout in [getLayoutRes]. [userViewModel] is the signed-in user's state, shared with the
 * activity.
 */
abstract class BaseFragment<V : BaseViewModel> : Fragment() {

    abstract val viewModel: V

    val userViewModel: UserViewModel by sharedViewModel()

    /** Layout inflated when the subclass does not create its own view. 0 means none. */
    open fun getLayoutRes(): Int = 0

    private val renderObserver = Observer<ViewState> { render(it) }

    abstract fun initLayout(view: View)

    abstract fun render(viewState: ViewState)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getLayoutRes() != 0) inflater.inflate(getLayoutRes(), container, false)
        else super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout(view)
    }

    /**
     * Observation starts on every resume with the same observer, so a subclass that stopped the
     * view model's observation in onPause gets it back, and a repeat call adds nothing.
     */
    override fun onResume() {
        super.onResume()
        viewModel.observe(viewLifecycleOwner, renderObserver)
    }
}
