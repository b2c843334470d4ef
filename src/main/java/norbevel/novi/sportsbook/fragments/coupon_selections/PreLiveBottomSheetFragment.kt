/*
 * Builds a bottom sheet of chips from the items that the handler gives, reading them once when the
 * view is created. Each item splits into a market view and a selected flag, and the flag sets the
 * chip's colours and weight. A tap passes the market view's marketViewGroupId to the handler's
 * callback and then closes the sheet. setBottomSheetHandler has to be called before the sheet is
 * shown, because the handler is the only source of both the items and the tap callback.
 */
package norbevel.novi.sportsbook.fragments.coupon_selections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import norbevel.novi.common_views.SimpleFlowRow
import norbevel.novi.sportsbook.R
import norbevel.novi.shared_module.extensions.openSansFamily

/**
 * Sheet listing every market view of the coupon as a chip; the current one is highlighted. A tap
 * tells the handler which one was chosen and closes the sheet. Without a handler (after the
 * system recreated the sheet) it closes at once.
 */
class PreLiveBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * This is kept only in memory, not in arguments or saved state, so a sheet that the system
     * recreates has no handler.
     */
    private var bottomSheetHandler: PreLiveBottomSheetHandler? = null

    /**
     * Call this before showing the sheet; onCreateView reads the handler's data a single time and
     * does not pick up later changes.
     */
    fun setBottomSheetHandler(handler: PreLiveBottomSheetHandler) {
        this.bottomSheetHandler = handler
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null handler and a null list both give an empty list, so the content below can still
        // be built. It is built empty, and then the sheet closes.
        val items = bottomSheetHandler?.fetchToolBarData().orEmpty()
        // dismissAllowingStateLoss is used because this can run while a recreated sheet is
        // restored, after the fragment manager has saved state.
        if (bottomSheetHandler == null) dismissAllowingStateLoss()
        return ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.white))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    SimpleFlowRow(modifier = Modifier.fillMaxWidth()) {
                        items.forEach { model ->
                            val (marketView, isSelected) = model
                            Text(
                                text = marketView.caption ?: "",
                                modifier = Modifier
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(
                                        colorResource(id = if (isSelected) R.color.colorPetrolDark else R.color.grey_light_slight_trans)
                                    )
                                    .clickable {
                                        // The handler is read again at tap time, and chipClicked
                                        // returns the callback that is invoked here. The id passed
                                        // may be null when the market view has none.
                                        bottomSheetHandler?.chipClicked()?.invoke(marketView.marketViewGroupId)
                                        // The choice is reported before the sheet is dismissed.
                                        dismiss()
                                    }
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                                color = colorResource(id = if (isSelected) R.color.white else R.color.colorPrimaryGreyDark),
                                fontSize = 12.sp,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold,
                                fontFamily = openSansFamily
                            )
                        }
                    }
                }
            }
        }
    }
}
