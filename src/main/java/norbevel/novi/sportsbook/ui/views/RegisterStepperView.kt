package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * The step indicator of the registration flow: one child per step, as given in the layout, in a
 * row of equal widths. Steps up to and including the current one (android:progress, 1-based) are
 * marked activated, so their drawables show them as done.
 */
class RegisterStepperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val currentStep: Int

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.progress))
        currentStep = values.getInt(0, 0)
        values.recycle()
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child.layoutParams as? LayoutParams)?.let {
            it.width = 0
            it.weight = 1f
        }
        child.isActivated = indexOfChild(child) < currentStep
    }
}
