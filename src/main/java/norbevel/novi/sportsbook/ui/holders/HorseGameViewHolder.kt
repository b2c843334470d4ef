/*
 * Binds a horse race row to a HorseGame model and handles taps on it. bind caches the model, so
 * the click listener registered once in init acts on whichever game the recycled row currently
 * shows. A tap opens the event screen, or, when a drop-down callback was supplied, passes that
 * callback the game code instead. The prize line and the current-selection indicator are shown or
 * hidden per bind, so recycled rows never keep the previous game's state.
 */
package norbevel.novi.sportsbook.ui.holders

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import norbevel.novi.sportsbook.databinding.HolderHorseGameBinding
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.models.HorseGame
import norbevel.novi.sportsbook.models.LocalModel
import norbevel.novi.sportsbook.ui.holders.abstraction.AbstractViewHolder

class HorseGameViewHolder(
    itemView: View,
    dropDownAction: ((Int) -> Unit)? = null
) : AbstractViewHolder(itemView) {

    private var localData: HorseGame? = null
    private val binding = HolderHorseGameBinding.bind(itemView)
    private val txtGameTime = binding.horseGameTime
    private val txtGameDistance = binding.horseGameDistance
    private val txtGameConditions = binding.horseGameConditions
    private val txtGamePrize = binding.horseGamePrize

    init {
        // Taps before the first bind do nothing, because localData is still null.
        binding.horseGameCnt.setOnClickListener {
            localData?.let { game ->
                if (dropDownAction == null) {
                    // Navigation happens only when the row's context is a FragmentActivity;
                    // otherwise the tap is silently ignored.
                    if (itemView.context is FragmentActivity)  ActivityRouter.gotoEventScreen(
                        itemView.context as FragmentActivity,
                        game
                    )
                } else {
                    // A game without a code returns from the let block, so the callback is not
                    // invoked.
                    dropDownAction(game.code ?: return@let)
                }

            }
        }
    }

    override fun bind( data: LocalModel) {
        /// Validate if data is horse game
        if (data is HorseGame) {
            localData = data
            txtGameTime.text = data.timeStr
            txtGameDistance.text = data.distance
            if (data.prize.isNotEmpty()) {
                txtGamePrize.text = data.prize
                txtGamePrize.visibility = View.VISIBLE
            } else {
                txtGamePrize.visibility = View.GONE
            }
            // The prize is appended to the conditions on a second line. For example, conditions
            // "Maiden" with prize "5000" give "Maiden\n5000".
            if (TextUtils.isEmpty(data.prize)) {
                txtGameConditions.text = data.conditions
            } else {
                txtGameConditions.text = "${data.conditions}\n${data.prize}"
            }
            // Show or hide current selected view
            if (data.isCurrentSelected) {
                binding.viewCurrentMatchIndicator.visibility = View.VISIBLE
            } else {
                binding.viewCurrentMatchIndicator.visibility = View.GONE
            }
        }
    }
}
