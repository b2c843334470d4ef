/*
 * Builds the content view of a paged tooltip and keeps its text in step with a page index.
 * getToolTipHint inflates the layout, gives each TextSwitcher a factory for its text views, shows
 * page 0, and wires skip and the action button to data.action. updateTooltipText fills the
 * switchers from one page of the list.
 */
@file:JvmName("HintConformerKt")

package norbevel.novi.app_hint.conformer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import norbevel.novi.app_hint.R
import norbevel.novi.app_hint.tooltip.HintToolTip
import norbevel.novi.app_hint.tooltip.HintToolTipData

fun Context.getToolTipHint(data: HintToolTip): ViewGroup {
    // Inflated with no parent, so no parent layout params are applied; the cast needs the layout's
    // root to be a ConstraintLayout.
    val v: ConstraintLayout =
        LayoutInflater.from(this).inflate(R.layout.view_tooltip_hint, null, false) as ConstraintLayout

    val title = v.findViewById<TextSwitcher>(R.id.titleToolTip)
    // A TextSwitcher needs its factory before setText, because the factory makes the two TextViews
    // it swaps between.
    title.setFactory {
        TextView(v.context).apply {
            gravity = Gravity.START
            setTextSize(13f)
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
    }

    val description = v.findViewById<TextSwitcher>(R.id.description)
    description.setFactory {
        TextView(v.context).apply {
            gravity = Gravity.START
            setTextSize(12f)
            setTextColor(Color.WHITE)
        }
    }

    val button = v.findViewById<TextSwitcher>(R.id.buttonText)
    button.setFactory {
        TextView(v.context).apply {
            gravity = Gravity.START
            setTextSize(12f)
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
    }

    val status = v.findViewById<TextSwitcher>(R.id.status)
    status.setFactory {
        TextView(v.context).apply {
            gravity = Gravity.START
            setTextSize(12f)
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
    }

    val actionButton = v.findViewById<LinearLayoutCompat>(R.id.actionHintButton)
    val skip = v.findViewById<TextView>(R.id.skip)

    // Current page; the click listener captures it, so its value lasts across clicks on this view.
    var index = 0

    updateTooltipText(title, description,status, button, data.hintToolTipData, index)

    // Only the title slides when its text changes; the other switchers have no animations.
    title.inAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left)
    title.outAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right)

    skip.setOnClickListener { data.action?.invoke() }

    // Steps through the tooltip pages; past the last page the action closes the tooltip
    actionButton.setOnClickListener {
        // With three pages, clicks move the index from 0 to 1 to 2 and then wrap to 0, and that
        // third click runs the action instead of redrawing. With one page or none, the first click
        // wraps at once.
        index = if ((index + 1) < data.hintToolTipData.size) (index + 1) else 0

        if (index == 0) {
            data.action?.invoke()
        } else {
            updateTooltipText(title, description, status,button, data.hintToolTipData, index)
        }
    }

    return v as ViewGroup
}


private fun updateTooltipText(
    title: TextSwitcher,
    description: TextSwitcher,
    status:TextSwitcher,
    button: TextSwitcher,
    data: List<HintToolTipData>,
    index: Int
) {
    // getOrNull turns an index outside the list, such as 0 on an empty list, into empty text
    // instead of an exception.
    title.setText(data.getOrNull(index)?.title ?: "")
    description.setText(data.getOrNull(index)?.description ?: "")
    status.setText(data.getOrNull(index)?.steps ?: "")
    val buttonText = data.getOrNull(index)?.buttonText ?: ""
    button.setText(buttonText)
    // Visibility is only ever set to GONE here and never back, so once a page without button text
    // is shown, the button stays hidden on later pages.
    if (buttonText.isEmpty()) button.visibility = View.GONE
}
