package norbevel.novi.sportsbook.base

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import norbevel.novi.sportsbook.R

/**
 * The bar of the casino's inner screens (game lists, promotions, search): a title or a search
 * field, the providers entry and the sorting button, shown in place of the account actions.
 */
class CasinoAlternateToolbar : ToolbarType() {
    override val hasCasinoFunctionality: Boolean = true

    override fun setup(activity: Activity) {
        activity.findViewById<ConstraintLayout>(R.id.casinoAlternateLayout)?.visibility = View.VISIBLE
    }

    override fun getAlternateToolbar(activity: Activity): ConstraintLayout? =
        activity.findViewById(R.id.casinoAlternateLayout)

    override fun setUpCasinoToolbar(
        activity: Activity,
        hasProviders: Boolean,
        hasSearch: Boolean,
        hasSorting: Boolean,
        sortingAction: (View) -> Unit
    ) {
        val bar = getAlternateToolbar(activity) ?: return
        bar.findViewById<View>(R.id.providersLayout)?.visibility = visibleIf(hasProviders)
        bar.findViewById<View>(R.id.searchEditext)?.visibility = visibleIf(hasSearch)
        bar.findViewById<View>(R.id.casinoToolbarTitle)?.visibility = visibleIf(!hasSearch)
        bar.findViewById<View>(R.id.casinoToolbarSize)?.visibility = visibleIf(!hasSearch)
        bar.findViewById<View>(R.id.casinoSortingLayout)?.let { sorting ->
            sorting.visibility = visibleIf(hasSorting)
            sorting.setOnClickListener(if (hasSorting) View.OnClickListener { sortingAction(it) } else null)
        }
    }

    private fun visibleIf(condition: Boolean) = if (condition) View.VISIBLE else View.GONE
}
