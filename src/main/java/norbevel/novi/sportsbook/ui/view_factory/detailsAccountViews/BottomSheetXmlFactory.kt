/*
 * The returned lambda builds a new view tree each time it is called with a Context: a white
 * vertical sheet inside a full-size outer layout that dims the screen. Padding is 16dp, converted
 * to pixels with the display density, so it looks the same on any screen. Both layers report to
 * the same callback, so the caller gets one boolean answer whichever control is touched.
 */
package norbevel.novi.sportsbook.ui.view_factory.detailsAccountViews

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

/**
 * Builds the confirmation sheet of a responsible gambling change: a dimmed screen with, at the
 * bottom, the change's message and Cancel and OK buttons. OK answers true and Cancel or a tap
 * outside the sheet answers false.
 */
fun bottomSheetXmlFactory(
    @StringRes bottomSheetText: Int?,
    bottomSheetButtonCallback: (save: Boolean) -> Unit
): (Context) -> View = { context ->
    val density = context.resources.displayMetrics.density
    val padding = (16 * density).toInt()

    val sheet = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(padding, padding, padding, padding)
        // A clickable view consumes its own taps, so a tap inside the sheet (outside the buttons)
        // does not reach the outer layout's listener and is not taken as Cancel.
        isClickable = true
        addView(TextView(context).apply {
            // With a null resource id the text view stays empty and only the buttons show.
            bottomSheetText?.let { setText(it) }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(0, 0, 0, padding)
        })
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            addView(Button(context).apply {
                setText(android.R.string.cancel)
                setOnClickListener { bottomSheetButtonCallback(false) }
            })
            addView(Button(context).apply {
                setText(android.R.string.ok)
                setOnClickListener { bottomSheetButtonCallback(true) }
            })
        })
    }

    LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // The sheet is only as tall as its content, so bottom gravity pins it to the screen's
        // lower edge and leaves the dimmed area above it.
        gravity = Gravity.BOTTOM
        setBackgroundColor(Color.argb(DIM_ALPHA, 0, 0, 0))
        setOnClickListener { bottomSheetButtonCallback(false) }
        addView(
            sheet,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        )
    }
}

/**
 * Alpha on the 0–255 scale: 128 gives a black overlay at about half opacity.
 */
private const val DIM_ALPHA = 128
