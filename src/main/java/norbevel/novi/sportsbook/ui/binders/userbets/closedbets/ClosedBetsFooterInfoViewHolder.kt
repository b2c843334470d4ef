/*
 * Fills a bet footer row with the date, the bet id and the share and rebet buttons, and forwards
 * the bet id to callbacks supplied by the binder. The conformer in the model sets the date
 * alignment and which buttons are shown, and bind also fixes the row's margins and height.
 */
package norbevel.novi.sportsbook.ui.binders.userbets.closedbets

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.HolderUserBetsBottomInfoBinding
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetsFooterInfoBinderModel
import norbevel.novi.sportsbook.utils.extensions.dpToPx
import norbevel.novi.sportsbook.utils.extensions.setHeight
import norbevel.novi.sportsbook.utils.extensions.setMargins
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView

class ClosedBetsFooterInfoViewHolder(
   private val binding: HolderUserBetsBottomInfoBinding,
   val shareAction: (Int) -> Unit,
   val rebetClickAction: (Int) -> Unit) :
    BaseItemViewHolder<ClosedBetsFooterInfoBinderModel>(binding.root) {

    override fun bind(data: ClosedBetsFooterInfoBinderModel) {
        binding.betDateTextView.run {
            textAlignment = data.userBetsFooterUiConformer.dateTextAlignment
            text = data.betDateTime
        }
        // Prefixes the id with a hash sign; for example, betId 42 shows as "#42".
        binding.betIdTextView.text = "#${data.betId}"
        binding.share.run {
            toggleView(data.userBetsFooterUiConformer.showShareButton)
            // The listener is set even when toggleView hides the button. It captures the current
            // model's betId, so rebinding replaces it with the new id.
            setSafeOnClickListener {
                shareAction(data.betId)
            }
        }
        binding.reBet.run {
            toggleView(data.userBetsFooterUiConformer.showRebetButton)
            setSafeOnClickListener {
                rebetClickAction(data.betId)
            }
        }
        // Fixed margins of 8 at the start and end and 20 at the bottom, in the units setMargins
        // uses, leave space below each bet card.
        binding.root.setMargins(start = 8f,
            top = 0f,
            end = 8f,
            bottom = 20f)
        // Converts 32 dp to pixels before setting the height, so it scales with screen density;
        // for example, it becomes 64 px at a density of 2.
        binding.bottomInfoContainer.setHeight(32f.dpToPx())
    }
}
