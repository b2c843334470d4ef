/*
 * Draws the sheet in Compose: the model's message above two full-width buttons, one filled and one
 * outlined. Each button is labelled by the first half of its action pair and calls the second half
 * with this sheet. Without a model the view is still built, but its composition draws nothing
 * while the dismissal takes effect.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.BottomMessageModel
import norbevel.novi.shared_module.extensions.openSansFamily

/**
 * Bottom sheet with a message and two answers. Each answer runs its action with the sheet, so
 * the action decides whether to close it. A sheet the system recreates has lost its model and
 * closes at once.
 */
class BottomMessageFragment(private val model: BottomMessageModel? = null) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The composition reads this local copy, so the single null check at the top of setContent
        // covers the message and both actions below.
        val model = model
        // onCreateView must still return a view, so the sheet asks to close and goes on to build
        // an empty ComposeView. The state-loss variant of dismiss also works after the state has
        // been saved.
        if (model == null) dismissAllowingStateLoss()
        return ComposeView(requireContext()).apply {
            setContent {
                // With no model the composition returns at once, and the sheet stays blank until
                // the dismissal removes it.
                if (model == null) return@setContent
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.white))
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = model.message,
                        color = colorResource(id = R.color.colorPrimaryGreyDark),
                        fontSize = 14.sp,
                        fontFamily = openSansFamily
                    )
                    // The filled button runs the second half of dialogActionRememberMe with this
                    // fragment. Nothing here closes the sheet, so an action that should close it
                    // must call dismiss on the fragment it receives.
                    Button(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        onClick = { model.dialogActionRememberMe.second(this@BottomMessageFragment) },
                        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.colorPetrolDark))
                    ) {
                        Text(
                            text = model.dialogActionRememberMe.first,
                            color = colorResource(id = R.color.white),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = openSansFamily
                        )
                    }
                    // The outlined button does the same with dialogActionIgnore and takes its
                    // label from the first half of that pair.
                    OutlinedButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        onClick = { model.dialogActionIgnore.second(this@BottomMessageFragment) }
                    ) {
                        Text(
                            text = model.dialogActionIgnore.first,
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
}
