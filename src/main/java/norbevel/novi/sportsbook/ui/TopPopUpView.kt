/*
 * A ConstraintLayout banner that inflates view_top_popup, takes its content from setTopPopUpModel
 * and appears through show. The model picks the mode. Without a dismissal timer, the arrow slot
 * becomes a close button. With one, the root gets the model's click handler, and if the model sets
 * an arrow image, the arrow expands and collapses extra info text. show with a timer calls hide
 * after the display time. hide runs an optional callback, hides the root and removes the view from
 * its parent. setTopPopUpModel must run before show for the timer to use the model's time.
 */
package norbevel.novi.sportsbook.ui

import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.TopPopUpModel
import norbevel.novi.sportsbook.utils.extensions.semiRotateClockWise
import norbevel.novi.sportsbook.utils.extensions.semiRotateCounterClockWise
import norbevel.novi.sportsbook.utils.extensions.setHeight
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.setWidth
import norbevel.novi.sportsbook.utils.extensions.toggleView
import norbevel.novi.sportsbook.utils.extensions.dpToPx
import norbevel.novi.sportsbook.utils.pictureinpictureview.removeFromParent
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class TopPopUpView : ConstraintLayout {

    /**
     * The [CountDownTimer] for the view
     *
     */
    private var countDownTimer: WeakReference<CountDownTimer>? = null

    /**
     * Whether the info text is currently expanded
     *
     */
    private var isExpanded: Boolean = false

    /**
     * The model we use to display data to the view
     *
     */
    private var topPopUpModel: TopPopUpModel = TopPopUpModel()

    /**
     * How long the [TopPopUpView] is shown for, in milliseconds
     *
     */
    private var displayTimeInMillis: Long = 5000L


    /**
     * This is the container that show makes visible and hide collapses; when the model has a
     * dismissal timer, it also receives the model's click handler.
     */
    private val rootLayoutView: ConstraintLayout


    /**
     * The infoTextView
     *
     */
    private val infoTextView: TextView


    /**
     * The arrowImageView
     *
     */
    private val arrowImageView: ImageView


    /**
     * The dividerImageView
     *
     */
    private val dividerImageView: View

    /**
     * The infoText
     */
    private val infoText: TextView


    /**
     * Constructor of [TopPopUpView]
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val layoutInflater = LayoutInflater.from(context)
        // inflate attaches the layout to this view and returns this view, so the lookups below
        // search this view's own children.
        val view = layoutInflater.inflate(R.layout.view_top_popup, this, true)
        rootLayoutView =
            view.findViewById(R.id.rootLayout)

        infoTextView = view.findViewById(R.id.infoTextView)

        arrowImageView = view.findViewById(R.id.arrowImageView)

        dividerImageView = view.findViewById(R.id.dividerImageView)

        infoText = view.findViewById(R.id.infoText)

        // At construction the model is still the default TopPopUpModel, so these flags come from
        // its defaults; later, showDivider and isExpandable only ever set them to VISIBLE.
        arrowImageView.visibility = if (topPopUpModel.hasArrowImage == true) {
            VISIBLE
        } else GONE

        dividerImageView.visibility = if (topPopUpModel.hasDividerView != true) {
            GONE
        } else VISIBLE
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    /**
     * Function to display the [TopPopUpView]
     *
     */
    fun show(showWithTimer: Boolean = true) {
        rootLayoutView.visibility = VISIBLE
        if (!showWithTimer) return
        // The timer is built inside a Main-dispatcher coroutine, so onFinish runs on the main
        // thread, where hide touches views. displayTimeInMillis is read at this point, so a model
        // with no time hides the banner after 5000 ms.
        CoroutineScope(Dispatchers.Main).async {
            val millisTotal = displayTimeInMillis
            countDownTimer = WeakReference(
                object : CountDownTimer(millisTotal, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        hide()
                    }
                }
            )
            countDownTimer?.get()?.start()
        }
    }


    /**
     * Function to hide the [TopPopUpView]
     *
     */
    fun hide(onCloseCallback: (() -> Unit)? = null) {
        // The callback runs before the root is hidden and the view is detached.
        onCloseCallback?.invoke()
        toggleView(rootLayoutView, false)
        removeFromParent(this)
    }

    /**
     * Function to update the [TopPopUpView] with the provided model
     *
     * @param model
     */
    fun setTopPopUpModel(model: TopPopUpModel, onHideCallback: (() -> Unit)? = null) {
        // The model is stored first because updateInfoText and showDivider read topPopUpModel
        // rather than the parameter; a null display time falls back to 5000 ms.
        topPopUpModel = model
        displayTimeInMillis = model.displayTimeInMillis ?: 5000
        updateInfoText()
        showDivider()
        // A false or null hasDismissalTimer gives a close button; only true takes the
        // click-and-expand path, and a null clickHandler leaves the root without a listener.
        if (model.hasDismissalTimer != true) {
            setCloseSuffixIcon(onCloseCallback = onHideCallback)
        } else {
            model.clickHandler?.let { clickHandler ->
                rootLayoutView.setSafeOnClickListener({
                    clickHandler()
                })
            }
            isExpandable(model)
        }
    }

    /**
     * @param onCloseCallback
     * Function to set the close icon to our [TopPopUpView]
     */
    private fun setCloseSuffixIcon(onCloseCallback: (() -> Unit)?) {
        // The arrow view is reused as the close button: it is resized to 16 dp square, given the
        // close drawable and tinted black.
        val tv = arrowImageView
        tv.setHeight(tv.dpToPx(16f))
        tv.setWidth(tv.dpToPx(16f))
        tv.setImageResource(R.drawable.ic_close)
        tv.setColorFilter(ContextCompat.getColor(tv.context, R.color.black))
        tv.setSafeOnClickListener({
            hide(onCloseCallback)
            onCloseCallback?.invoke()
        })
        toggleView(tv, true)
    }

    /**
     * Lets the arrow icon expand and collapse the info text when the model has an arrow image.
     *
     * @param model
     */
    private fun isExpandable(model: TopPopUpModel) {
        // Nothing is set up when hasArrowImage is false or null. Each tap flips isExpanded. A
        // collapsed view turns the arrow counter-clockwise and shows the model's infoText. An
        // expanded view turns it back and hides the text, in both cases with an 800 ms bounce.
        if (model.hasArrowImage == true) {
            arrowImageView.visibility = VISIBLE
            arrowImageView.setSafeOnClickListener({
                if (!isExpanded) {
                    arrowImageView.semiRotateCounterClockWise()
                        .duration(800)
                        .interpolate(BounceInterpolator())
                        .start()

                    infoText.visibility = VISIBLE
                    infoText.text = model.infoText
                    isExpanded = true
                } else if (isExpanded) {
                    arrowImageView.semiRotateClockWise()
                        .duration(800)
                        .interpolate(BounceInterpolator())
                        .start()

                    infoText.visibility = GONE
                    isExpanded = false
                }
            })
        }
    }

    /**
     * Function to update the [TextView] for this model.
     *
     */
    private fun updateInfoText() {
        // A spannable text takes priority over infoTitle, which is used only when the spannable is
        // null; an arrow image makes the text bold, and no branch resets the typeface.
        if (topPopUpModel.infoTextSpannable == null) {
            infoTextView.text = topPopUpModel.infoTitle
        } else {
            infoTextView.text = topPopUpModel.infoTextSpannable
        }

        if (topPopUpModel.hasArrowImage == true) {
            infoTextView.setTypeface(null, Typeface.BOLD)
        }

    }

    /**
     * Only turns the divider on; a model without the divider flag leaves its current visibility
     * unchanged.
     */
    private fun showDivider() {
        if (topPopUpModel.hasDividerView == true) {
            dividerImageView.visibility = VISIBLE
        }
    }
}
