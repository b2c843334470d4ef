package norbevel.novi.sportsbook.ui.binders.special_competition

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import norbevel.novi.sportsbook.R

/**
 * Shows a competitor's yellow cards: the count on a yellow card.
 */
fun setYellowCard(view: TextView, count: String) = view.setCard(R.color.colorMustard, count)

/**
 * Shows a competitor's red cards: the count on a red card.
 */
fun setRedCard(view: TextView, count: String) = view.setCard(R.color.red, count)

/**
 * Shows a competitor without cards of that colour: an empty grey card.
 */
fun setEmptyCard(view: TextView) = view.setCard(R.color.colorGrey, "")

private fun TextView.setCard(@ColorRes color: Int, count: String) {
    text = count
    background = GradientDrawable().apply {
        cornerRadius = CARD_CORNER_DP * resources.displayMetrics.density
        setColor(ContextCompat.getColor(context, color))
    }
}

private const val CARD_CORNER_DP = 2f
