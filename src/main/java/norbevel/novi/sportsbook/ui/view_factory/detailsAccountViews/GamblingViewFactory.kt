/*
 * Renders the gambling account details screen from a view state. Loading shows a spinner, errors
 * show a red surface, and loaded data builds a list of account management, availability hours,
 * responsible gambling limits and single wager sections. Every section gets the shared pipelines
 * and one callback. A Save action from a section opens an XML-based bottom sheet, and any other
 * action goes straight to pipelines.buttonClicked. Confirming the sheet posts the flow that the
 * Save action stored, so expandCollapseBottomSheet must run before bottomSheetButtonCallback can
 * post anything meaningful.
 */
package norbevel.novi.sportsbook.ui.view_factory.detailsAccountViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.compose_pipelines.DetailsAccountPipelines
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory
import norbevel.novi.sportsbook.models.account_menu.GamblingAccountViewFactoryModel
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.sportsbook.ui.view_factory.composables.TextNormal

import novi.bluebrown.library.account.NoviAccountStorage

/**
 * Hands pipelines to BaseViewFactory; the composables below read that pipelines property to post
 * button clicks.
 */
class GamblingViewFactory(pipelines: DetailsAccountPipelines) :
    BaseViewFactory<DetailsAccountPipelines, GamblingAccountViewFactoryModel>(pipelines) {

    @ExperimentalMaterialApi
    @Composable
    override fun handleState(viewstate: ViewState<GamblingAccountViewFactoryModel>){
        // Any view state other than Loading, Loaded or Error renders nothing.
        when(viewstate){
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Loaded -> LayoutView(model = viewstate.result)
            is ViewState.Error -> {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Red
                    ) {
                    //todo handle error
                    }
                }
            else -> {}
        }
    }

    @ExperimentalMaterialApi
    @Composable
    private fun LayoutView(model: GamblingAccountViewFactoryModel) {
        // Holds the Int? from the third element of the last Save triple and passes it to the sheet
        // factory; it stays null until a Save happens.
        var bottomSheetText by remember{ mutableStateOf<Int?>(null) }
        // Remembers the flow from the last Save so that confirming the sheet posts that flow; it
        // starts as Unknown.
        var tempFlowClicked by remember{ mutableStateOf(DetailsAccountDataFactory.FlowTriggered.Unknown) }
        var toggleBottomSheet by remember{ mutableStateOf(false) }
        // Keying remember on this keeps the same lambda across recompositions, so the remember key
        // in BottomSheetXml stays stable. Each call flips the sheet's visibility. Only save = true
        // posts Pair(tempFlowClicked, Save); false just closes the sheet.
        var bottomSheetButtonCallback = remember(this) {
            { save: Boolean ->
                toggleBottomSheet = !toggleBottomSheet
                if (save) {
                    pipelines.buttonClicked.postValue(
                        Pair(
                            tempFlowClicked,
                            DetailsAccountDataFactory.ButtonClicked.Save
                        )
                    )
                }
            }
        }
        // Example: Triple(flowA, Save, 5) stores flowA and 5 and opens the sheet without posting
        // anything. Triple(flowA, some other button, null) posts Pair(flowA, that button) at once
        // and leaves the sheet alone.
        var expandCollapseBottomSheet = remember(this){{ it:Triple<DetailsAccountDataFactory.FlowTriggered, DetailsAccountDataFactory.ButtonClicked, Int?> ->
            if(it.second == DetailsAccountDataFactory.ButtonClicked.Save){
                tempFlowClicked =  it.first
                bottomSheetText =  it.third
                toggleBottomSheet = !toggleBottomSheet
            }
            else {
                pipelines.buttonClicked.postValue(
                    Pair(it.first, it.second)
                )
            }
        }
        }


        LazyColumn(modifier = Modifier.padding(horizontal = 8.dp)) {
            item {
                //if user has a deposit limit restriction, warning message:
                if(NoviAccountStorage.shared.userSession?.depositLimitRestriction == true)
                    UserTopSideWarning()

                //section Account Management
                model.accountManagementModel?.let {
                    // If accountManagementModel is null, return@item skips the rest of the item,
                    // so no hours, limits or wager sections appear.
                    AccountManagement(
                        model = it,
                        pipelines = pipelines,
                        updatePlayer = expandCollapseBottomSheet
                    )
                } ?: return@item

                // Availability is optional; its absence does not stop the sections after it.
                if(model.availabilityPeriod != null)
                    AvailableHours(
                        model = model.availabilityPeriod!!,
                        pipelines = pipelines,
                        updatePlayer = expandCollapseBottomSheet
                    )

                //section Responsible Gambling
                model.limits?.let {
                    // A null limits model ends the item here, so the spacer and the single wager
                    // section are skipped too.
                    ResponsibleGambling(
                        model = it,
                        pipelines = pipelines,
                        updatePlayer = expandCollapseBottomSheet
                    )
                } ?: return@item
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp))
                    model.singleWager?.let {
                        // A null singleWager only drops this last section, since nothing follows
                        // it.
                        SingleWager(
                            model = it,
                            pipelines = pipelines,
                            updatePlayer = expandCollapseBottomSheet
                        )
                    } ?: return@item
            }
        }
        // The sheet is composed only while toggleBottomSheet is true; the sheet callback flips the
        // flag back to close it.
        if(toggleBottomSheet)
            BottomSheetXml(bottomSheetText, bottomSheetButtonCallback)
    }
    @ExperimentalMaterialApi
    @Composable
    private fun BottomSheetXml(bottomSheetText: Int?, bottomSheetButtonCallback: (save: Boolean) -> Unit) {
        // Keying remember on the text and the callback keeps the factory lambda the same between
        // recompositions while both stay equal.
        AndroidView(factory = remember(bottomSheetText, bottomSheetButtonCallback) { bottomSheetXmlFactory(bottomSheetText, bottomSheetButtonCallback) } , modifier = Modifier.fillMaxSize())
    }

    @Composable
    fun UserTopSideWarning() {
        // A full-width banner with a tinted 16dp warning icon, a 4dp gap and 11-size text.
        Row (verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(colorResource(R.color.kycPendingGr))
                .padding(8.dp)) {
            Image(painter = painterResource(id = R.drawable.ic_warning),contentDescription = "",
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp), colorFilter = ColorFilter.tint(colorResource(id = R.color.orangeWithYellow)))
            Spacer(modifier = Modifier.width(4.dp))
            TextNormal(
                textRef = stringResource(id = R.string.verivication_message_limits_responsible_gambling),
                textFontSize = 11,
                textColor = R.color.colorPrimaryGreyDark100
            )
        }

    }
}
