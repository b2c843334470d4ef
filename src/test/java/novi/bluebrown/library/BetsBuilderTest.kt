/*
 * Checks that bet-builder mode is refused for an event with only a two-way winner market. It then
 * builds a bet builder on another event from three outcomes on different markets. Those selections
 * collapse into one builder selection, priced as the product of the item prices times a
 * correlation factor. Removing an item reprices it, and staking and submitting places a single
 * ticket that carries the remaining legs.
 */
package novi.bluebrown.library

import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderItemsCount
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderMarketNotSupported
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionBetBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bet builder on the slip through BetSlipManager2: mode per event, items toggled as bets, combined odds, placement. */
@RunWith(RobolectricTestRunner::class)
class BetsBuilderTest : BetsBaseTest() {

    @Test
    fun buildABetBuilderSeeItsCombinedOddsRemoveAnItemAndPlaceIt() {
        val account = signIn("bbuilder")
        openSlip()
        val celtics = backend.feed.events().first { it.home == "Boston Celtics" }
        // The refusal arrives on errorsDisplaySubject rather than on the slip stream.
        val refused = await(manager.errorsDisplaySubject) { manager.toggleBetBuilder(celtics.id) }
        assertTrue("a two-way winner market has no bet builder", refused is BetBuilderMarketNotSupported)

        val home = outcome("Liverpool")
        val event = home.market.event
        // Two markets with fixed prices are added to the same event; the first outcome of each,
        // priced 2.00 and 1.60, joins the home outcome priced 1.50.
        val bothScore = backend.feed.addMarket(event, 10, "BOTH_TEAMS_TO_SCORE", "Both Teams To Score", listOf("Y" to "Yes", "N" to "No"), listOf(2.00, 1.75)).outcomes.first()
        val over = backend.feed.addMarket(event, 11, "TOTAL_GOALS", "Total Goals 2.5", listOf("O" to "Over", "U" to "Under"), listOf(1.60, 2.25)).outcomes.first()
        // Once the event is in builder mode, each toggle below adds an item to one builder
        // selection instead of creating a separate single.
        val on = slip { toggleBetBuilder(event.id) }
        assertTrue(on.betContextModes.any { it.betContextId == event.id.toString() && it.isBetBuilder == true })
        assertEquals(listOf(event.id.toString()), manager.eventsOnBB())

        val one = toggle(home).state.selections!!.single() as BetSlipSelectionBetBuilder
        // A builder with one item carries a single BetBuilderItemsCount error; with two items
        // after the removal below, there are no errors.
        assertTrue(one.errors!!.single() is BetBuilderItemsCount)
        toggle(bothScore)
        val three = toggle(over)
        val builder = three.state.selections!!.single() as BetSlipSelectionBetBuilder
        assertEquals(listOf(home, bothScore, over).map { it.id.toString() }, builder.betInstanceStates!!.map { it.betInstanceId })
        // 1.50 x 2.00 x 1.60 = 4.80, times the correlation factor 0.85
        assertEquals(4.08, builder.prices!!.current.value!!, 0.001)
        // The slip's single combination for the builder is keyed by the builder selection id and
        // carries the same price.
        val single = "single-" + builder.id
        assertEquals(4.08, three.state.combinations!!.single { it.id == single }.prices!!.current.value!!, 0.001)

        val two = slip { deleteBetBuilderItem(over.id.toString(), builder.id) }
        val left = two.state.selections!!.single() as BetSlipSelectionBetBuilder
        assertEquals(2, left.betInstanceStates!!.size)
        assertTrue(left.errors.isNullOrEmpty())
        // Without the total-goals item the price is 1.50 x 2.00 = 3.00, times 0.85 = 2.55, so a
        // stake of 10 pays 25.5.
        assertEquals(2.55, left.prices!!.current.value!!, 0.001)
        assertEquals(25.5, slip { saveAmount(single, 10.0) }.state.totals!!.payout!!, 0.001)

        val placed = stakeAndSubmit(single, 10.0)
        // The placed ticket keeps only the two remaining legs, and the balance falls by the stake
        // of 10, from 100 to 90.
        val ticket = backend.bets.tickets(account.profileId).single { it.id == placed }
        assertEquals("Bet Builder", ticket.typeCaption)
        assertEquals(listOf(home.id, bothScore.id), ticket.legs.map { it.outcomeId })
        assertEquals(90.0, account.balance, 0.001)
    }
}
