package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The win odd of a team in a competition stage table. A team that cannot be backed shows an empty
 * cell rather than a lock, as its row already says whether it qualified.
 */
class VelbetecOddViewStageBinder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VelbetecOddViewBinders(context, attrs, defStyleAttr) {

    override fun bind(model: OddViewModel?) {
        super.bind(model)
        binding.oddLock.visibility = View.GONE
    }
}
