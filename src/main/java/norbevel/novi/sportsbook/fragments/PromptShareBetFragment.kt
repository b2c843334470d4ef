/*
 * Builds the share-bet prompt from two enum names kept in the arguments: newInstance writes them,
 * and onCreateView reads the user state back and draws the message and buttons in Compose. An add
 * button appears only for the adding states. The replace button sends REPLACE when adding was
 * offered and the state itself otherwise. Either answer calls handleShareBetId on HomeViewModel
 * and then dismisses the sheet.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.activities.HomeViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.ShareBetSlipUserState
import norbevel.novi.shared_module.extensions.openSansFamily

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Asks the user what to do with a shared bet slip when their own slip already has selections:
 * add the shared selections (when the states allow it) or replace the slip. The answer goes to
 * HomeViewModel, which loads the shared slip; cancelling leaves the slip as it is.
 */
class PromptShareBetFragment : BottomSheetDialogFragment() {

    /**
     * Taken from the activity's scope through Koin, so the answer goes to the same HomeViewModel
     * instance that the activity uses.
     */
    private val homeViewModel: HomeViewModel by sharedViewModel()

    companion object {
        private const val USER_STATE = "USER_STATE"
        private const val TRIGGER_SOURCE = "TRIGGER_SOURCE"

        // Stores both enums by name. For example, a prompt whose user state is ADD puts "ADD"
        // under USER_STATE.
        fun newInstance(prompt: Pair<ShareBetSlipUserState, PromptTriggerSource>): PromptShareBetFragment =
            PromptShareBetFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_STATE, prompt.first.name)
                    putString(TRIGGER_SOURCE, prompt.second.name)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Turns the stored name back into its constant by comparing names. A missing argument or a
        // name that matches no constant gives null rather than throwing, as valueOf would.
        val state = arguments?.getString(USER_STATE)
            ?.let { name -> ShareBetSlipUserState.values().firstOrNull { it.name == name } }
        // A view must still be returned, so after asking to close the sheet, onCreateView goes on
        // and builds a ComposeView that draws nothing.
        if (state == null) dismissAllowingStateLoss()
        // Adding is offered only for the states that add; every other state replaces the slip.
        val canAdd = state == ShareBetSlipUserState.ADD || state == ShareBetSlipUserState.ADD_ALL_DISABLE_BB
        return ComposeView(requireContext()).apply {
            setContent {
                // Besides leaving the sheet blank, this return makes state non-null for the
                // answers passed below.
                if (state == null) return@setContent
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.white))
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = stringResource(
                            id = if (canAdd) R.string.share_bet_prompt_add else R.string.share_bet_prompt_replace
                        ),
                        color = colorResource(id = R.color.colorPrimaryGreyDark),
                        fontSize = 14.sp,
                        fontFamily = openSansFamily
                    )
                    // For ADD the sheet shows add, replace and cancel, and add sends ADD itself.
                    // For ADD_ALL_DISABLE_BB, add sends that state.
                    if (canAdd) {
                        PromptButton(stringResource(id = R.string.share_bet_add)) { answer(state) }
                    }
                    PromptButton(stringResource(id = R.string.share_bet_replace)) {
                        // When adding was offered, replace sends REPLACE. Otherwise the state the
                        // prompt was opened with is sent back unchanged.
                        answer(if (canAdd) ShareBetSlipUserState.REPLACE else state)
                    }
                    OutlinedButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        onClick = { dismiss() }
                    ) {
                        Text(
                            text = stringResource(id = R.string.cancel),
                            color = colorResource(id = R.color.colorPetrolDark),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = openSansFamily
                        )
                    }
                }
            }
        }
    }

    /**
     * The view model is told first and the sheet closed after, so the answer is handed over before
     * the fragment is dismissed.
     */
    private fun answer(state: ShareBetSlipUserState) {
        homeViewModel.handleShareBetId(state)
        dismiss()
    }

    /**
     * A filled full-width button shared by the add and replace answers. It has the cancel button's
     * height and font, with white text on colorPetrolDark.
     */
    @Composable
    private fun PromptButton(label: String, onClick: () -> Unit) {
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.colorPetrolDark))
        ) {
            Text(
                text = label,
                color = colorResource(id = R.color.white),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = openSansFamily
            )
        }
    }
}
