/*
 * Shows the bet slip as a Compose view inside a fragment, drawn from the slip state that a
 * BetSlipManager2 streams. The companion's show launches a coroutine on the activity's
 * lifecycleScope to add the slip, and hide finds the fragment by tag and removes it later in
 * another coroutine. onCreateView picks the manager from the BETSLIP_ID argument, seeds the slip
 * state and subscribes to updates. Changes to that state recompose BetSlipContent, which chooses
 * between header only, the receipt, the empty message and the input list. User actions in the
 * composables call straight back into the manager.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import norbevel.novi.sportsbook.R
import norbevel.novi.shared_module.extensions.openSansFamily

import novi.bluebrown.library.managers.BetSlipManager2
import novi.bluebrown.library.managers.BetSlipManagerHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipState
import novi.norbevel.library.sportsbook.internal.models.events.Combination

/**
 * The bet slip, shown over the bottom of the screen in the activity's frame. It draws the slip
 * of its BetSlipManager2 as the server sends it: the selections (each removable), a stake field
 * per combination, the totals and the place button; after placing, the receipt; after a change of
 * odds or an error, the matching answer. Closing it hands over to closeAction.
 */
open class BetSlipFragment : Fragment() {

    /**
     * Set by whoever adds the slip; called with false when the user closes it.
     */
    var closeAction: ((forceUpdate: Boolean) -> Unit)? = null

    /**
     * Chosen in onCreateView from the BETSLIP_ID argument. It stays null if no manager is
     * returned, and then every manager?.call below does nothing.
     */
    private var manager: BetSlipManager2? = null
    /**
     * Collects the stream subscription. onDestroyView clears it, and clear leaves it open for new
     * subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Compose state, so each assignment recomposes BetSlipContent. null means no data yet, and
     * only the header is drawn.
     */
    private val slip = mutableStateOf<BetSlipResponse?>(null)
    /**
     * Toggled by tapping the header. When false, only the header row is drawn. It lives on the
     * fragment, so it outlives a recreated view.
     */
    private val isExpanded = mutableStateOf(true)

    companion object {
        /**
         * Held while a slip is looked up and added, so two requests cannot add two slips.
         */
        val lock = Mutex()

        // The tag used when no view id is given. show and hide both fall back to it, so they agree
        // on the fragment they address.
        private const val DEFAULT_TAG = "BetSlipFragment"

        /**
         * Adds the slip to frameId of the activity, unless a slip with the same view id is there.
         */
        fun show(
            activity: FragmentActivity,
            frameId: Int = R.id.rootFrame,
            betSlipId: String? = null,
            viewId: String? = null,
            forceShow: Boolean = false
        ) {
            // Runs on the activity's lifecycleScope, so the work is cancelled if the activity is
            // destroyed first. The call returns before the slip is added.
            activity.lifecycleScope.launch {
                showBetSlipJob(viewId, activity, forceShow, betSlipId, frameId) {
                    // The close callback passed down resolves the tag the same way hide does, so
                    // it finds the slip added for this viewId or for DEFAULT_TAG.
                    hide(activity, viewId ?: DEFAULT_TAG)
                }
            }
        }

        /**
         * Adds the slip viewIds (the bet slip id) for the screen screenIdentification; a slip
         * already there is brought up again when forceShow is set.
         */
        fun show(
            activity: FragmentActivity,
            forceShow: Boolean = false,
            viewIds: String?,
            screenIdentification: String? = null
        ) {
            // The names swap roles here: viewIds is forwarded as the bet slip id, and
            // screenIdentification becomes the view id, which is also the fragment tag. The frame
            // is always R.id.rootFrame.
            show(activity, R.id.rootFrame, betSlipId = viewIds, viewId = screenIdentification, forceShow = forceShow)
        }

        /**
         * Closes the slip of the given view id. Returns whether there was one to close.
         */
        fun hide(activity: FragmentActivity, viewId: String?): Boolean {
            // No fragment under the tag means nothing to close, so it returns false without
            // launching anything.
            val prev = activity.supportFragmentManager.findFragmentByTag(viewId ?: DEFAULT_TAG)
                ?: return false
            // The removal happens later in a coroutine. A true result means a slip was found, not
            // that it is already gone.
            activity.lifecycleScope.launch { hideBetSlipAfterDelay(prev, viewId ?: DEFAULT_TAG) }
            return true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Missing arguments or a missing key pass null as the slip id to getBetSlipManager.
        val manager = BetSlipManagerHandler.getBetSlipManager(arguments?.getString("BETSLIP_ID"))
        this.manager = manager
        // Seeds the state with the manager's latest data, so the first frame is not blank while
        // the stream has not yet emitted.
        slip.value = manager?.getLatestUpdatedData()
        manager?.let {
            // observeOn moves each response to the main thread before it is written to the Compose
            // state that drives recomposition.
            disposables.add(it.streamBetSlipModel.observeOn(AndroidSchedulers.mainThread()).subscribe { response ->
                slip.value = response
            })
            // Marks the slip open each time the view is created. closeBetSlip marks it closed
            // again.
            it.setOpenBetSlipState()
        }
        return ComposeView(requireContext()).apply {
            setContent { BetSlipContent() }
        }
    }

    /**
     * Brings the slip up again when it is already shown.
     */
    fun showBetSlip() {
        // Expands the body again in case the user had collapsed it. view is null before
        // onCreateView and after onDestroyView, and then the visibility change is skipped.
        isExpanded.value = true
        view?.visibility = View.VISIBLE
        manager?.setOpenBetSlipState()
    }

    /**
     * Takes the slip off the screen.
     */
    fun closeBetSlip(viewId: String?) {
        // The manager is marked closed even when the fragment is no longer added, and only the
        // removal is skipped.
        manager?.setClosedBetslipState()
        if (!isAdded) return
        // commitAllowingStateLoss lets the removal run after the activity has saved its state
        // without throwing; the removal may then be lost on restore. With remove, the exit
        // animation slide_down is the one that plays.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
            .remove(this)
            .commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the subscription with the view, so a later onCreateView does not leave two
        // subscriptions writing to slip.
        disposables.clear()
    }

    @Composable
    private fun BetSlipContent() {
        // Reading slip.value here makes this composable recompose on every new response.
        val current = slip.value
        // A null slip or null selections gives an empty list, so the title then reads with a count
        // of 0.
        val selections = current?.state?.selections.orEmpty()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.white))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.colorPetrolDark))
                    .clickable { isExpanded.value = !isExpanded.value }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "${stringResource(id = R.string.betslip_title)} (${selections.size})",
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = R.color.white),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSansFamily
                )
                // Clear appears only when there is at least one selection to clear.
                if (selections.isNotEmpty()) {
                    Text(
                        text = stringResource(id = R.string.betslip_clear),
                        modifier = Modifier
                            .clickable { manager?.clear() }
                            .padding(horizontal = 8.dp),
                        color = colorResource(id = R.color.white),
                        fontSize = 12.sp,
                        fontFamily = openSansFamily
                    )
                }
                // Closing only calls closeAction with false; the slip stays on screen if
                // closeAction was never set.
                Text(
                    text = "\u2715",
                    modifier = Modifier
                        .clickable { closeAction?.invoke(false) }
                        .padding(start = 8.dp),
                    color = colorResource(id = R.color.white),
                    fontSize = 16.sp
                )
            }
            // While the slip is collapsed or there is no data, the header is the whole view.
            if (!isExpanded.value || current == null) return@Column
            // Receipt and Empty have their own screens. Every other type, including Error and
            // Delayed, falls through to the input list, whose button then adapts.
            when (current.state.type) {
                BetSlipState.Receipt -> ReceiptContent()
                BetSlipState.Empty -> Text(
                    text = stringResource(id = R.string.empty_selections_error),
                    modifier = Modifier.padding(16.dp),
                    fontSize = 13.sp,
                    fontFamily = openSansFamily
                )
                else -> InputContent(current)
            }
        }
    }

    @Composable
    private fun InputContent(current: BetSlipResponse) {
        val state = current.state
        // The list is capped at 320dp and scrolls within that height. The totals and the button
        // below stay visible.
        LazyColumn(modifier = Modifier.heightIn(max = 320.dp)) {
            items(state.selections.orEmpty()) { selection ->
                val single = selection as? BetSlipSelectionSingle
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // A selection that is not a BetSlipSelectionSingle gets empty caption and
                        // price texts, but still has a remove button.
                        Text(
                            text = single?.betInstanceState?.offerBetCaption ?: "",
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = openSansFamily
                        )
                        // Null parts are dropped before joining. With both captions present they
                        // are joined by an en dash; with one, it stands alone with no dash.
                        Text(
                            text = listOfNotNull(
                                single?.betInstanceState?.offerCaption,
                                selection.betContextCaption
                            ).joinToString(" \u2013 "),
                            fontSize = 11.sp,
                            color = colorResource(id = R.color.colorPrimaryGreyDarkOpaque),
                            fontFamily = openSansFamily
                        )
                    }
                    Text(
                        text = single?.betInstanceState?.currentOdds?.price?.text ?: "",
                        modifier = Modifier.padding(horizontal = 8.dp),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = openSansFamily
                    )
                    Text(
                        text = "\u2715",
                        modifier = Modifier.clickable {
                            // Passes selection.id as both of the first two arguments. The market
                            // ids are null for selections that are not singles.
                            manager?.removeBet(
                                selection.id,
                                selection.id,
                                single?.betInstanceState?.marketId,
                                single?.betInstanceState?.marketInstanceId
                            )
                        },
                        fontSize = 14.sp
                    )
                }
                Divider()
            }
            // Stake rows follow the selections in the same scrolling list, one per combination.
            items(state.combinations.orEmpty()) { combination ->
                StakeRow(combination)
            }
        }
        // With no totals the row is omitted. A null cost or payout is shown as 0.0.
        state.totals?.let { totals ->
            Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(
                    text = "${stringResource(id = R.string.amount)}: ${totals.cost ?: 0.0}",
                    modifier = Modifier.weight(1f),
                    fontSize = 12.sp,
                    fontFamily = openSansFamily
                )
                Text(
                    text = "${stringResource(id = R.string.win)}: ${totals.payout ?: 0.0}",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSansFamily
                )
            }
        }
        // changesDetected is checked first. A slip whose type is Error and that also has changes
        // shows the accept button, not got it.
        val (label, action) = when {
            state.changesDetected -> stringResource(id = R.string.betslip_accept_changes) to { manager?.acceptChanges() }
            state.type == BetSlipState.Error -> stringResource(id = R.string.got_it) to { manager?.acknowledgeError() }
            else -> stringResource(id = R.string.betslip_place_bet) to { manager?.submit(current) }
        }
        // The button is disabled only while the type is Delayed. Place bet submits the exact
        // response that was drawn.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(48.dp),
            enabled = state.type != BetSlipState.Delayed,
            onClick = { action() },
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.colorPetrolDark))
        ) {
            Text(
                text = label,
                color = colorResource(id = R.color.white),
                fontWeight = FontWeight.Bold,
                fontFamily = openSansFamily
            )
        }
    }

    @Composable
    private fun StakeRow(combination: Combination) {
        // Keyed on combination.id, so the typed text survives recomposition as new responses
        // arrive. A later server amount for the same id is not shown. An amount of 5.0 starts as
        // "5.0", and a null amount starts as an empty string.
        val text = remember(combination.id) { mutableStateOf(combination.amount?.let { "$it" } ?: "") }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = combination.type.name,
                modifier = Modifier.weight(1f),
                fontSize = 12.sp,
                fontFamily = openSansFamily
            )
            // The filter keeps only digits and dots, so typing 1,5 gives "15". Text such as
            // "1.2.3" or "" does not parse, so nothing is saved and the manager keeps the previous
            // amount.
            TextField(
                value = text.value,
                onValueChange = { value ->
                    text.value = value.filter { it.isDigit() || it == '.' }
                    text.value.toDoubleOrNull()?.let { manager?.saveAmount(combination.id, it) }
                },
                modifier = Modifier.width(120.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true
            )
        }
    }

    @Composable
    private fun ReceiptContent() {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = stringResource(id = R.string.your_bets_will_be_placed),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = openSansFamily
            )
            // Got it passes the acknowledgement to the manager. The slip's next state then arrives
            // through the stream.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .height(48.dp),
                onClick = { manager?.acknowledgeReceipt() },
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.colorPetrolDark))
            ) {
                Text(
                    text = stringResource(id = R.string.got_it),
                    color = colorResource(id = R.color.white),
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSansFamily
                )
            }
        }
    }
}
