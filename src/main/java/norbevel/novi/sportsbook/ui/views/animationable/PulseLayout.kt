/*
 * Draws a pulsing circle centered in a RelativeLayout that repeatedly grows from a start radius to
 * an end radius while fading out. Styled attributes supply the color, radii, stroke width,
 * duration and fill-or-stroke type, which are read in this order: paint first, then a private
 * RippleView child that uses that paint, then an AnimatorSet that drives the child's radius and
 * alpha together. startPulse and stopPulse show or hide the child and run or end the animation,
 * and the isAnimating flag makes repeated calls do nothing.
 */
package norbevel.novi.sportsbook.ui.views.animationable

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import norbevel.novi.sportsbook.R

class PulseLayout : RelativeLayout {

    private val defaultDuration = 2000

    private lateinit var paint: Paint
    private lateinit var animatorSet: AnimatorSet
    private lateinit var rippleView: RippleView
    private var isAnimating: Boolean = false

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context?, attrs: AttributeSet?) {

        // In the layout editor nothing is built, so paint, rippleView and animatorSet stay unset
        // and startPulse or stopPulse would fail there.
        if (isInEditMode) {
            return
        }

        context?.let { ctx ->
            // Attribute indices within R.styleable.PulseLayout
            val typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.PulseLayout)
            val color =
                typedArray.getColor(2, ContextCompat.getColor(ctx, R.color.colorPrimary))
            val startRadius =
                typedArray.getDimension(4, measuredWidth.toFloat())
            val endRadius = typedArray.getDimension(
                1,
                (measuredWidth * 2).toFloat()
            )
            val strokesWidth = typedArray.getDimension(5, 4f)
            // Duration falls back to 2000 ms when the attribute is absent.
            val duration = typedArray.getInteger(0, defaultDuration)
            // The type is read as a string and matched against RippleType values "0" and "1"; a
            // missing attribute becomes "0", i.e. FILL.
            val rippleType =
                typedArray.getString(3) ?: RippleType.FILL.value
            initPaint(color, rippleType, strokesWidth)
            initRippleView(startRadius, endRadius, strokesWidth)
            initAnimator(startRadius, endRadius, duration)
            // Recycled only after all reads, since the TypedArray cannot be used afterwards.
            typedArray.recycle()
        }

    }

    private fun initPaint(color: Int, rippleType: String, strokesWidth: Float) {
        paint = Paint().apply {
            this.color = color
        }
        paint.isAntiAlias = true

        // Any other string matches neither branch, so the Paint keeps its default FILL style and
        // zero stroke width.
        when (rippleType) {
            RippleType.FILL.value -> {
                paint.style = Paint.Style.FILL
                paint.strokeWidth = 0f
            }

            RippleType.STROKE.value -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokesWidth
            }
        }
    }

    private fun initRippleView(startRadius: Float, endRadius: Float, strokesWidth: Float) {
        rippleView = RippleView(context, paint, startRadius)
        // The square child must hold the largest circle plus its stroke: endRadius 100 and stroke
        // 4 give (100 + 4) * 2 = 208 px per side.
        val size = ((endRadius + strokesWidth) * 2).toInt()
        val rippleViewLP = LayoutParams(size, size)
        // -1 is RelativeLayout.TRUE, which switches the rule on so the ripple's center matches
        // this layout's center.
        rippleViewLP.addRule(CENTER_IN_PARENT, -1)
        addView(rippleView, rippleViewLP)
        // Hidden until startPulse, so the circle at startRadius is not drawn while idle.
        rippleView.visibility = View.INVISIBLE
    }

    private fun initAnimator(startRadius: Float, endRadius: Float, duration: Int) {
        animatorSet = AnimatorSet()
        val radiusAnim =
            ObjectAnimator.ofFloat(rippleView, "radius", startRadius, endRadius).apply {
                // Each child animator repeats on its own; the set only starts them together and
                // gives them the shared duration and interpolator.
                repeatCount = ObjectAnimator.INFINITE
            }
        // Alpha goes from 1 to 0 over the same duration as the radius, so the circle is fully
        // faded at its largest size.
        val alphaAnim = ObjectAnimator.ofFloat(rippleView, "alpha", 1.0f, 0.0f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        animatorSet.apply {
            this.duration = duration.toLong()
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(radiusAnim, alphaAnim)
        }
    }

    fun startPulse() {
        if (isAnimating) return
        rippleView.visibility = View.VISIBLE
        animatorSet.start()
        isAnimating = true
    }

    /**
     * end() stops the repeating animators before the child is hidden again.
     */
    fun stopPulse() {
        if (!isAnimating) return
        animatorSet.end()
        rippleView.visibility = View.INVISIBLE
        isAnimating = false
    }

    private class RippleView(context: Context, paint: Paint, radius: Float) : View(context) {

        /**
         * The setter calls invalidate, so each new radius set by the animator causes a redraw.
         */
        private var radius = 0f
            set(value) {
                field = value
                invalidate()
            }

        private var paint: Paint? = null

        init {
            this.paint = paint
            this.radius = radius
        }

        override fun onDraw(canvas: Canvas?) {
            val center_x = width / 2.0f
            val center_y = height / 2.0f
            // Draws around the child's own center; the child's size comes from initRippleView.
            canvas?.drawCircle(center_x, center_y, radius, paint!!)
        }

    }

    private enum class RippleType(val value: String) {
        FILL("0"),
        STROKE("1")
    }

}
