package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The footer of a registration step (help and legal text, as given in the layout), centred. Links
 * in its texts respond to taps.
 */
class RegistrationFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        (child as? TextView)?.movementMethod = LinkMovementMethod.getInstance()
    }
}
