/*
 * A custom View that plots a list of numbers as a dotted line over two axis lines. Setting values
 * stores the list and invalidates the view. onDraw recomputes the whole layout from the current
 * width and height on every pass, so nothing is cached between frames. The paints are made once
 * from colour resources, with sizes converted from dp.
 */
package com.velbetec.novilogger.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.velbetec.novilogger.R

/**
 * A plain line graph of [values] in the order given (left to right), scaled from 0 to the largest
 * value, with the largest and the last value written in the corner.
 */
class LineGraphChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Setting a new list only schedules a redraw, and onDraw reads the list later; a list changed
     * in place after being set shows its changes only on the next redraw.
     */
    var values: List<Float> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    /** Appended to the values in the corner labels. */
    var unit: String = "ms"

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.logger_graph_line)
        style = Paint.Style.STROKE
        strokeWidth = dp(2f)
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.logger_graph_line)
        style = Paint.Style.FILL
    }
    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.logger_divider)
        strokeWidth = dp(1f)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.logger_secondary_text)
        textSize = dp(12f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A strip 1.8 text heights tall is kept free above the plot for the label drawn last.
        // Example at density 1 for a 300 by 200 view: pad 12, left 12, right 288, top 12 + 12 ×
        // 1.8 = 33.6, bottom 188.
        val pad = dp(12f)
        val left = pad
        val right = width - pad
        val top = pad + textPaint.textSize * 1.8f
        val bottom = height - pad
        canvas.drawLine(left, bottom, right, bottom, axisPaint)
        canvas.drawLine(left, top, left, bottom, axisPaint)
        if (values.isEmpty()) {
            val text = context.getString(R.string.logger_no_data)
            canvas.drawText(text, (width - textPaint.measureText(text)) / 2, height / 2f, textPaint)
            return
        }
        // Values are scaled against the largest one, raised to at least 1, so an all-zero list
        // draws a flat line on the axis instead of dividing by zero. With three values in the
        // example above, step is (288 − 12) / 2 = 138, which puts x at 12, 150 and 288. A single
        // value has no step and sits at the horizontal centre.
        val max = values.max().coerceAtLeast(1f)
        val step = if (values.size > 1) (right - left) / (values.size - 1) else 0f
        val path = Path()
        values.forEachIndexed { index, value ->
            val x = if (values.size > 1) left + index * step else (left + right) / 2
            // A value of 0 lands on the bottom axis and the maximum lands on top.
            val y = bottom - (value / max) * (bottom - top)
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
            canvas.drawCircle(x, y, dp(3f), pointPaint)
        }
        canvas.drawPath(path, linePaint)
        canvas.drawText(
            "max ${values.max().toLong()} $unit   last ${values.last().toLong()} $unit",
            left + dp(4f), pad + textPaint.textSize * 0.8f, textPaint
        )
    }
}
