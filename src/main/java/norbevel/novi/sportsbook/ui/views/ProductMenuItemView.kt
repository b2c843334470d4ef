/*
 * Builds the tile in code: an image view and a centred 12sp text view, each as wide as the tile,
 * are added once in init. bind then fills them and puts the click listener on the tile itself, so
 * calling bind again reuses the same views.
 */
package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A product tile of the product menu (casino, live casino, virtuals): its picture over its name.
 * The whole tile is the tap target.
 */
class ProductMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With adjustViewBounds, the picture keeps its aspect ratio when its height wraps to the full
     * width.
     */
    private val image = ImageView(context).apply { adjustViewBounds = true }
    private val title = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        isClickable = true
        isFocusable = true
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * The title parameter shadows the field, hence this.title. Each call replaces the tile's
     * previous click listener.
     */
    fun bind(@DrawableRes img: Int, @StringRes title: Int, listener: View.OnClickListener) {
        image.setImageResource(img)
        this.title.setText(title)
        setOnClickListener(listener)
    }
}
