package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * Image clipped to the largest circle that fits its padded bounds (flags, team and player
 * pictures).
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    /**
     * Makes the picture take part in clicks or not. A non-clickable picture lets the tap through
     * to the row behind it.
     */
    fun setIsClickable(clickable: Boolean) {
        isClickable = clickable
        isFocusable = clickable
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val contentWidth = (w - paddingLeft - paddingRight).toFloat()
        val contentHeight = (h - paddingTop - paddingBottom).toFloat()
        clipPath.reset()
        clipPath.addCircle(
            paddingLeft + contentWidth / 2f,
            paddingTop + contentHeight / 2f,
            minOf(contentWidth, contentHeight) / 2f,
            Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (clipPath.isEmpty) {
            super.onDraw(canvas)
            return
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
