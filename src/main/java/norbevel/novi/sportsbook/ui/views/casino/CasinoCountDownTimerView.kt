/*
 * Shows a live countdown for a casino tournament item in days, hours, minutes and seconds. bind
 * subscribes to the shared TimerManager.timerGames stream, and on each tick on the main thread it
 * asks the item for its current time parts and updates the inflated binding. It holds the binding
 * through a WeakReference. The subscription ends through stop or when the view leaves the window,
 * after which bind must be called again.
 */
package norbevel.novi.sportsbook.ui.views.casino

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import norbevel.novi.sportsbook.databinding.CasinoTournamentCountdownViewBinding
import norbevel.novi.sportsbook.managers.ErrorTracker
import novi.bluebrown.library.utils.TimerManager
import norbevel.novi.sportsbook.models.casino.models.CasinoTournamentItem
import java.lang.ref.WeakReference
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class CasinoCountDownTimerView : ConstraintLayout {
    /**
     * Inflates the layout and attaches it to this view while the object is being constructed.
     */
    var binding = CasinoTournamentCountdownViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var timeDisposable: Subscription? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun startGame(weekSelfBinding: WeakReference<CasinoTournamentCountdownViewBinding>, data: CasinoTournamentItem) {
        // A new subscription is made only when none is active, so a second bind while ticking
        // keeps the earlier item's countdown.
        if (timeDisposable == null || timeDisposable?.isUnsubscribed == true) {
            timeDisposable?.unsubscribe()
            timeDisposable = TimerManager.timerGames.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ weekSelfBinding.get()?.let { binding ->
                    val pair = data.updateTime()
                    // A null result from updateTime yields empty strings, which hide every
                    // section.
                    val (days, hours) = pair?.first ?: Pair("", "")
                    val (minutes, seconds) = pair?.second ?: Pair("", "")

                    // An empty part hides its section; a null part keeps it visible because
                    // isEmpty() is not evaluated.
                    binding.timerLayoutDays.visibility = if (days?.isEmpty() == true) View.GONE else View.VISIBLE
                    binding.valueDays.text = days

                    binding.timerLayoutHours.visibility = if (hours?.isEmpty() == true) View.GONE else View.VISIBLE
                    binding.valueHours.text = hours

                    binding.timerLayoutMin.visibility = if (minutes?.isEmpty() == true) View.GONE else View.VISIBLE
                    binding.valueMin.text = minutes

                    binding.timerLayoutSec.visibility = if (seconds?.isEmpty() == true) View.GONE else View.VISIBLE
                    binding.valueSec.text = seconds
                    }
                }, { exception ->
                    ErrorTracker.show("GameTimeTextView", exception = Exception(exception))
                })
        }
    }

    fun bind(data: CasinoTournamentItem) {
        startGame(WeakReference(binding), data)
    }

    fun stop() = timeDisposable?.unsubscribe()

    /**
     * Unsubscribing here stops ticks from updating a view that is no longer shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }
}
