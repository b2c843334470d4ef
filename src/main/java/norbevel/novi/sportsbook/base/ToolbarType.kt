package norbevel.novi.sportsbook.base

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import norbevel.novi.sportsbook.R

/**
 * What an activity's toolbar shows. BaseActivity reads the flags once in preCreate to show or hide
 * the matching views, sets the returned toolbar as the support action bar, and calls [setup].
 * Screens that switch toolbars at run time (the casino) call [setup] again for the new type.
 */
abstract class ToolbarType {

    open val hasSearch: Boolean = false
    open val hasClose: Boolean = false
    open val hasCasinoFunctionality: Boolean = false
    open val hasDepositBtn: Boolean = false
    open val hasPromoCode: Boolean = false
    open val hasBack: Boolean = false

    /** The toolbar of the layout (id toolbar), or null when the layout has none. */
    open fun getToolbar(activity: Activity): Toolbar? = activity.findViewById(R.id.toolbar)

    /** Shows this type's own part of the toolbar and hides the others. */
    open fun setup(activity: Activity) {}

    /** The container of the secondary toolbar content, when this type has one. */
    open fun getAlternateToolbar(activity: Activity): ConstraintLayout? = null

    /**
     * Configures the secondary casino toolbar: the providers entry, the search field in place of
     * the title, and the sorting button, which runs [sortingAction] with the tapped view.
     */
    open fun setUpCasinoToolbar(
        activity: Activity,
        hasProviders: Boolean,
        hasSearch: Boolean,
        hasSorting: Boolean,
        sortingAction: (View) -> Unit
    ) {}
}
