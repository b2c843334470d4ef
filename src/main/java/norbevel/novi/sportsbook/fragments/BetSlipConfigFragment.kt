/*
 * Bottom sheet where the user picks how bet slip odds changes are handled, using two switches that
 * map onto an OddsChangeStrategy. The caller supplies the current strategy, whether the user is
 * authenticated, and two callbacks. Every switch change reports the resulting strategy through
 * updateChangedOdds, and dismissal calls requestChangeUponDismissal for authenticated users. Once
 * the dialog shows, the sheet is forced expanded, and a callback keeps it expanded or dismisses
 * it.
 */
package norbevel.novi.sportsbook.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.BottomBetslipConfigLayoutBinding
import norbevel.novi.sportsbook.utils.extensions.safeDismiss
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import novi.norbevel.library.sportsbook.internal.models.events.OddsChangeStrategy

class  BetSlipConfigFragment(
    private val updateChangedOdds: (OddsChangeStrategy) -> Unit,
    private val requestChangeUponDismissal: () -> Unit,
    private val selectedOddChange: OddsChangeStrategy,
    private val authenticateUser: Boolean
) : BottomSheetDialogFragment() {

    private var binding: BottomBetslipConfigLayoutBinding? = null
    /**
     * Set only after the dialog is shown, from its design_bottom_sheet view, and null before that.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    companion object {
        const val TAG = "BetSlipConfigFragment.TAG"
    }

    private var bottomSheetBehaviorCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // keep the sheet expanded instead of letting it be dragged
                    BottomSheetBehavior.STATE_DRAGGING -> bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    // Collapsing or hiding the sheet dismisses the fragment rather than leaving it
                    // partly visible.
                    BottomSheetBehavior.STATE_COLLAPSED -> safeDismiss()
                    BottomSheetBehavior.STATE_HIDDEN -> safeDismiss()
                    else -> {}
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Unauthenticated users get disabled switches, so no change is requested when they close
        // the sheet.
        if (authenticateUser) {
            requestChangeUponDismissal.invoke()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomBetslipConfigLayoutBinding.inflate(layoutInflater, container, false)

        // The sheet view exists only once the dialog is shown, so the behavior is looked up and
        // its callback attached here rather than during inflation.
        dialog?.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog?
            val bottomSheet = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)

            bottomSheet?.let {
                bottomSheetBehavior = BottomSheetBehavior.from(it)
            }
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior?.addBottomSheetCallback(bottomSheetBehaviorCallback)
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!authenticateUser) {
            binding?.switchAcceptAll?.isEnabled = false
            binding?.switchAcceptHigh?.isEnabled = false
        }

        // Checked states are set before the listeners below are attached, so restoring the initial
        // strategy reports nothing back. AcceptAny turns on both switches, AcceptHigher only the
        // higher one, and Reject neither.
        binding?.switchAcceptAll?.isChecked = selectedOddChange == OddsChangeStrategy.AcceptAny
        binding?.switchAcceptHigh?.isChecked = selectedOddChange == OddsChangeStrategy.AcceptHigher || selectedOddChange == OddsChangeStrategy.AcceptAny

        // Turning accept-all on checks and locks the higher switch. Checking it fires the higher
        // listener, which reports AcceptAny again because accept-all is on. Turning accept-all off
        // reports AcceptHigher or Reject depending on the higher switch, then unlocks it.
        binding?.switchAcceptAll?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                updateChangedOdds.invoke(OddsChangeStrategy.AcceptAny)
                binding?.switchAcceptHigh?.isChecked = true
                binding?.switchAcceptHigh?.isEnabled = false
            } else {
                if (binding?.switchAcceptHigh?.isChecked == true) {
                    updateChangedOdds.invoke(OddsChangeStrategy.AcceptHigher)
                } else {
                    updateChangedOdds.invoke(OddsChangeStrategy.Reject)
                }
                binding?.switchAcceptHigh?.isEnabled = true
            }
        }

        // Accept-all is read at the moment of the change, so while it is on, both branches report
        // AcceptAny.
        binding?.switchAcceptHigh?.setOnCheckedChangeListener { _, isChecked ->
            val allChecked = binding?.switchAcceptAll?.isChecked == true

            if (isChecked) {
                if (allChecked) {
                    updateChangedOdds.invoke(OddsChangeStrategy.AcceptAny)
                } else {
                    updateChangedOdds.invoke(OddsChangeStrategy.AcceptHigher)
                }
            } else {
                // Unchecking the higher switch while accept-all is on is undone: the switch is
                // rechecked and locked.
                if (allChecked) {
                    updateChangedOdds.invoke(OddsChangeStrategy.AcceptAny)
                    binding?.switchAcceptHigh?.isChecked = true
                    binding?.switchAcceptHigh?.isEnabled = false
                } else {
                    updateChangedOdds.invoke(OddsChangeStrategy.Reject)
                }
            }
        }

        // The not-logged-in notice is shown only to unauthenticated users.
        binding?.layoutNotLoggedIn?.visibility =  if (authenticateUser) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }
}
