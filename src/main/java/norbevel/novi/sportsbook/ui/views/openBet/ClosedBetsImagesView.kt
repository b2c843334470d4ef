package norbevel.novi.sportsbook.ui.views.openBet

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetsResultImageModel

/**
 * The result mark of a closed bet selection: an optional icon, an optional ticked box and the
 * result's title in its colour. Hidden when there is nothing to show.
 */
class ClosedBetsImagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon = ImageView(context)
    private val checkBox = CheckBox(context).apply {
        isChecked = true
        isClickable = false
        isFocusable = false
    }
    private val title = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon)
        addView(checkBox)
        addView(title)
    }

    fun bind(inputs: ClosedBetsResultImageModel?) {
        if (inputs == null || !inputs.shouldDisplay) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        icon.visibility = if (inputs.iconResource == null) View.GONE else View.VISIBLE
        inputs.iconResource?.let { icon.setImageResource(it) }
        checkBox.visibility = if (inputs.addCheckBox) View.VISIBLE else View.GONE
        title.text = inputs.titleResource?.let { context.getString(it) }
        title.visibility = if (inputs.titleResource == null) View.GONE else View.VISIBLE
        inputs.titleColor?.let { title.setTextColor(ContextCompat.getColor(context, it)) }
    }
}
