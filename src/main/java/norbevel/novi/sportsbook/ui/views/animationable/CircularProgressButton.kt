package norbevel.novi.sportsbook.ui.views.animationable

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.button.MaterialButton

/**
 * The main button of the registration and limit forms, drawn as a pill: its corner radius is
 * always half its height.
 */
class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h != oldh) cornerRadius = h / 2
    }
}
