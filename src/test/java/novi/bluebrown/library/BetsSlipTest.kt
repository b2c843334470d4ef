/*
 * Drives the bet slip through BetSlipManager2 as the shared base sets it up. Each test opens a
 * slip and makes manager calls wrapped in slip, which returns the next published slip state; most
 * tests sign in first. Outcomes are picked from the backend feed by home team. Prices, balances
 * and tickets are read back from the backend to check totals, placement, delays, referrals, live
 * price updates over the Core hub, sharing and rebetting. Prices are changed on the backend
 * partway through a test, so the order of steps within each test matters.
 */
package novi.bluebrown.library

import io.reactivex.Observable
import java.time.LocalDateTime
import novi.bluebrown.library.sportsbook.controllers.betslip.BetslipGetSharedController
import novi.bluebrown.library.sportsbook.controllers.betslip.BetslipShareController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2ShareAddController
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.internal.models.share.GetShareBetslip
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipState
import novi.norbevel.library.sportsbook.internal.models.events.DelayedBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.ErrorBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.FailedCombinations
import novi.norbevel.library.sportsbook.internal.models.events.NotEnoughFunds
import novi.norbevel.library.sportsbook.internal.models.events.OddsChangeStrategy
import novi.norbevel.library.sportsbook.internal.models.events.Referral
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.AccountArea

/** The bet slip jobs through BetSlipManager2, against the stand-in's slips. */
@RunWith(RobolectricTestRunner::class)
class BetsSlipTest : BetsBaseTest() {

    @Test
    fun buildASlipAndSeeItsOddsAndTotals() {
        // The account gets a free bet worth 5.0, expiring a day ahead, before the slip opens.
        signIn("builder").freeBets.add(AccountArea.FreeBet("fb-1", 5.0, LocalDateTime.now().plusDays(1)))
        openSlip()
        assertEquals(BetSlipState.Empty, manager.getLatestUpdatedData()!!.state.type)
        val (liverpool, madrid, barca) = listOf("Liverpool", "Real Madrid", "Barcelona").map { outcome(it) }
        toggle(liverpool)
        toggle(madrid)
        val three = toggle(barca)
        // With three selections, the first three combinations are the singles, followed by the
        // accumulator and the system.
        assertEquals(listOf("Accumulator", "System"), three.state.combinations!!.map { it.type.name }.drop(3))
        assertEquals(2.94, three.state.combinations!!.first { it.id == "acc-3" }.prices!!.current.value!!, 0.001)

        // Marking a banker and deactivating a selection both go by selection id; the inactive
        // selection drops out of the accumulator, leaving acc-2 as the only non-single
        // combination.
        assertTrue(slip { banker(selectionId(barca)) }.state.selections!!.first { it.id == selectionId(barca) }.isBanker)
        val inactive = slip { selections(selectionId(barca)) }
        assertFalse(inactive.state.selections!!.first { it.id == selectionId(barca) }.isActive)
        assertEquals(listOf("acc-2"), inactive.state.combinations!!.map { it.id }.filter { !it.startsWith("single") })
        val b = manager.getSelection(barca.id.toString())!!
        // Removing a selection leaves two; toggling its outcome on and then off again also ends
        // with two.
        assertEquals(2, slip { removeBet(b.id, b.id, b.betInstanceState?.marketId, b.betInstanceState?.marketInstanceId) }.state.selections!!.size)
        toggle(barca)
        assertEquals(2, toggle(barca).state.selections!!.size)

        // acc-2 is priced at 2.16, so a stake of 10 costs 10 and pays 10 x 2.16 = 21.6.
        val staked = slip { saveAmount("acc-2", 10.0) }
        assertEquals(2.16, staked.state.combinations!!.first { it.id == "acc-2" }.prices!!.current.value!!, 0.001)
        assertEquals(10.0, staked.state.totals!!.cost!!, 0.001)
        assertEquals(21.6, staked.state.totals!!.payout!!, 0.001)

        // Choosing the free bet sets it on the first combination with the free bet's amount of
        // 5.0; passing null removes it.
        val withFreeBet = slip { freeBet("fb-1") }
        assertEquals("fb-1", withFreeBet.state.combinations!!.first().freeBet?.id)
        assertEquals(5.0, withFreeBet.state.combinations!!.first().amount!!, 0.001)
        assertEquals(null, slip { freeBet(null) }.state.combinations!!.first().freeBet)

        // A refresh keeps the same slip id and both selections, and clear empties the slip.
        val again = slip { updateBetSlip() }
        assertEquals(manager.getBetSlipId(), again.id)
        assertEquals(2, again.state.selections!!.size)
        assertEquals(BetSlipState.Empty, slip { clear() }.state.type)
    }

    @Test
    fun saveStakesAndSubmitWithARefusedStakeAndOddsChanges() {
        val account = signIn("bettor", 50.0)
        openSlip()
        val liverpool = outcome("Liverpool")
        toggle(liverpool)
        val single = "single-" + selectionId(liverpool)
        // A stake of 80 pays 120, so the single is priced at 1.50; the account holds only 50, so
        // the submit fails with NotEnoughFunds.
        assertEquals(120.0, slip { saveAmount(single, 80.0) }.state.totals!!.payout!!, 0.001)
        val refused = slip { submit(getLatestUpdatedData()!!) }
        assertTrue((refused.state as ErrorBetSlip).errors!!.single() is NotEnoughFunds)
        assertEquals(BetSlipState.Input, slip { acknowledgeError() }.state.type)

        slip { saveAmount(single, 20.0) }
        // Under the Reject strategy, a price move to 1.40 makes the submit fail with
        // FailedCombinations; a later refresh flags the change, and acceptChanges takes the new
        // price.
        assertEquals(OddsChangeStrategy.Reject, slip { updateOddsChange(OddsChangeStrategy.Reject) }.player.oddsChangeStrategy)
        backend.feed.setPrice(liverpool.id, 1.40)
        val rejected = slip { submit(getLatestUpdatedData()!!) }
        assertTrue((rejected.state as ErrorBetSlip).errors!!.single() is FailedCombinations)
        slip { acknowledgeError() }
        assertTrue(slip { updateBetSlip() }.state.changesDetected)
        val accepted = slip { acceptChanges() }
        assertFalse(accepted.state.changesDetected)
        assertEquals(1.40, (accepted.state.selections!!.single() as BetSlipSelectionSingle).betInstanceState!!.selectedOdds!!.price.value!!, 0.001)

        // Under AcceptAny, the further move to 1.30 does not block the submit; the ticket costs 20
        // and the balance falls from 50 to 30.
        backend.feed.setPrice(liverpool.id, 1.30)
        slip { updateOddsChange(OddsChangeStrategy.AcceptAny) }
        val ticket = stakeAndSubmit(single, 20.0)
        assertEquals(20.0, backend.bets.tickets(account.profileId).single { it.id == ticket }.cost, 0.001)
        assertEquals(30.0, account.balance, 0.001)
        // Acknowledging the receipt with true keeps the selection on the slip in input state,
        // whereas false elsewhere leaves the slip empty.
        val kept = slip { acknowledgeReceipt(true) }
        assertEquals(BetSlipState.Input, kept.state.type)
        assertEquals(1, kept.state.selections!!.size)
    }

    @Test
    fun aLiveBetIsDelayedAndAHighStakeIsReferred() {
        val account = signIn("highroller", 10_000.0)
        openSlip()
        val arsenal = outcome("Arsenal")
        toggle(arsenal)
        slip { saveAmount("single-" + selectionId(arsenal), 10.0) }
        // The live bet comes back delayed with a time left; after the pause, queryDelayed returns
        // the receipt.
        val delayed = slip { submit(getLatestUpdatedData()!!) }
        assertNotNull((delayed.state as DelayedBetSlip).timeLeft)
        pause(3_100)
        assertEquals(BetSlipState.Receipt, slip { queryDelayed() }.state.type)
        assertEquals(BetSlipState.Empty, slip { acknowledgeReceipt(false) }.state.type)

        val liverpool = outcome("Liverpool")
        toggle(liverpool)
        // A stake of 6000 is referred with 5000 approved; answering yes places the bet at the
        // approved amount, so the two tickets cost 10 and 5000.
        slip { saveAmount("single-" + selectionId(liverpool), 6_000.0) }
        val referred = slip { submit(getLatestUpdatedData()!!) }
        assertEquals(5_000.0, (referred.state as Referral).referral!!.approvedAmount!!, 0.001)
        assertEquals(BetSlipState.Referral, slip { queryDelayedReferral() }.state.type)
        assertEquals(BetSlipState.Receipt, slip { answerReferral(true) }.state.type)
        assertEquals(listOf(10.0, 5_000.0), backend.bets.tickets(account.profileId).map { it.cost })
    }

    @Test
    fun theSlipFollowsAPriceChangeOverTheCoreHub() {
        openSlip()
        val madrid = outcome("Real Madrid")
        toggle(madrid)
        // Toggling joins the market's MarketOfferChange group on the Core hub, and the test waits
        // for that join before moving the price.
        idleUntil { backend.core.joined().contains(madrid.market.id.toString() to "MarketOfferChange") }
        assertTrue("joined the market on the Core hub", backend.core.joined().contains(madrid.market.id.toString() to "MarketOfferChange"))
        pause(2_100)
        // The price change runs inside slip, so the returned slip is the one published after the
        // hub update, carrying the new current odds and a detected change.
        val updated = slip { backend.feed.setPrice(madrid.id, 1.60) }
        val selection = updated.state.selections!!.single() as BetSlipSelectionSingle
        assertEquals(1.60, selection.betInstanceState!!.currentOdds!!.price.value!!, 0.001)
        assertTrue(updated.state.changesDetected)
    }

    @Test
    fun shareASlipOpenASharedOneAndRebet() {
        signIn("sharer")
        openSlip()
        val picks = listOf(outcome("Liverpool"), outcome("Real Madrid"))
        picks.forEach { toggle(it) }
        val ids = picks.map { it.id.toString() }.toSet()
        // The outcome ids behind the slip's single selections, used to compare slips across
        // sharing and rebetting.
        fun instanceIds(r: BetSlipResponse) =
            r.state.selections.orEmpty().map { (it as BetSlipSelectionSingle).betInstanceState?.betInstanceId }.toSet()

        // Sharing the slip model returns a hash; after the slip is cleared, loading that hash
        // restores the same selections.
        val hash = BetSlip2ShareAddController().let { c ->
            await(c.response) { c.initRequest(manager.getBetSlipModelForShare(), manager.getBetSlipId()); c.fetchData() }
        }.hash!!
        slip { clear() }
        assertEquals(ids, instanceIds(slip { getShareBetSlip(hash, null) }))

        // This share call takes a price per selection id, here 1.5 for each, and returns an id;
        // the shared instance ids are then read back by that id, with the response type cast for
        // await.
        val prices = manager.getLatestUpdatedData()!!.state.selections!!.associate { it.id to 1.5 }
        val shareId = BetslipShareController().let { c -> await(c.response) { c.initRequest(prices, false); c.fetchData() } }.id!!
        @Suppress("UNCHECKED_CAST")
        val shared = BetslipGetSharedController().let { c -> await(c.response as Observable<GetShareBetslip>) { c.initRequest(shareId); c.fetchData() } }
        assertEquals(ids, shared.betInstanceIds!!.toSet())

        // After acc-2 is placed and the slip emptied, rebetting the ticket id puts the same
        // outcomes back.
        val ticket = stakeAndSubmit("acc-2", 5.0)
        assertEquals(BetSlipState.Empty, slip { acknowledgeReceipt(false) }.state.type)
        assertEquals(ids, instanceIds(slip { applyRebet(ticket) }))
    }
}
