/*
 * Base for casino screens that show games in a three-column grid, with subclasses supplying the
 * view model and reacting to scrolling. initLayout builds a new adapter for each view with a game
 * binder and a loading binder, and keeps a reference to it for render and showEmpty. render fills
 * the adapter from a Loaded state's list and shows the empty text when nothing arrives or an Error
 * comes. Downward scrolls report the last visible position through onScrolledTo, and onDestroyView
 * detaches the adapter and drops the view references.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.managers.ActivityRouter.goToWebCasinoGameActivity
import norbevel.novi.sportsbook.models.casino.models.GameDemoBottomSheetModel
import norbevel.novi.sportsbook.ui.binders.casino.CasinoGameBinder
import norbevel.novi.sportsbook.ui.binders.casino.CasinoLoadingGameBinder
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoAppViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A casino screen that is a grid of game tiles, three a row (all games of a category, search).
 * A tile opens its game; the grid reports the last position shown so the screen can load more.
 */
abstract class CasinoGamesGridFragment<V : BaseViewModel> : BaseFragment<V>() {

    /**
     * Shared with the activity, so subclasses can pass counts and sorting to it.
     */
    protected val casinoAppViewModel: CasinoAppViewModel by sharedViewModel()

    private var recyclerView: RecyclerView? = null
    private var emptyText: TextView? = null
    /**
     * Kept so render and showEmpty can submit lists without going through the RecyclerView.
     */
    private var adapter: AdapterBinder? = null

    /**
     * A tile whose game has no gameId does nothing on tap.
     */
    private val openGame: (GameDemoBottomSheetModel) -> Unit = { game ->
        game.gameId?.let { activity?.goToWebCasinoGameActivity(it) }
    }

    /**
     * Called with the last visible position after each scroll.
     */
    protected open fun onScrolledTo(position: Int) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_casino_games_grid, container, false)

    override fun initLayout(view: View) {
        emptyText = view.findViewById(R.id.emptyGamesText)
        recyclerView = view.findViewById<RecyclerView>(R.id.gamesRecycler).apply {
            val gridLayoutManager = GridLayoutManager(context, COLUMNS)
            layoutManager = gridLayoutManager
            itemAnimator = null
            // A new view gets a new adapter; the view model's last state fills it on resume.
            val gamesAdapter = AdapterBinder(listOf(CasinoGameBinder(openGame), CasinoLoadingGameBinder()), viewLifecycleOwner)
            this@CasinoGamesGridFragment.adapter = gamesAdapter
            adapter = gamesAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls report: if the last visible tile is index 29,
                    // onScrolledTo(29) is called, while scrolling up calls nothing.
                    if (dy > 0) onScrolledTo(gridLayoutManager.findLastVisibleItemPosition())
                }
            })
        }
    }

    override fun render(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loaded -> {
                // The result must be a List; anything else counts as no games, and null items are
                // dropped, so a list of only nulls shows the empty text.
                val games = (viewState.result as? List<*>)?.filterNotNull().orEmpty()
                adapter?.submitList(games)
                showEmpty(games.isEmpty())
            }
            is ViewState.Error -> showEmpty(true)
            else -> Unit
        }
    }

    /**
     * showEmpty(true) also clears the grid, but showEmpty(false) only hides the text and leaves
     * the current list in place.
     */
    protected fun showEmpty(empty: Boolean) {
        emptyText?.visibility = if (empty) View.VISIBLE else View.GONE
        if (empty) adapter?.submitList(emptyList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the references are dropped; the next view builds a new
        // one in initLayout.
        recyclerView?.adapter = null
        recyclerView = null
        adapter = null
        emptyText = null
    }

    private companion object {
        const val COLUMNS = 3
    }
}
