package novi.bluebrown.library

import java.util.concurrent.atomic.AtomicReference
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.managers.BetSlipManager2
import novi.bluebrown.library.managers.BetSlipManagerHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipState
import novi.norbevel.library.sportsbook.internal.models.events.ReceiptBetSlip
import org.junit.Assert.assertEquals
import org.junit.Before
import standin.backend.AccountArea
import standin.backend.FeedArea

/** The bet slip as the app drives it: BetSlipManagerHandler creates the manager, which then observes its controllers. */
abstract class BetsBaseTest : LibraryTestBase() {
    protected lateinit var manager: BetSlipManager2

    @Before
    fun forgetSlipsAndSession() {
        BetSlipManagerHandler.clearBetSlipIds()
        NoviAccountStorage.shared.userSession = null
    }

    /** A new account, logged in; its session is kept as the app keeps it. */
    protected fun signIn(user: String, balance: Double = 100.0): AccountArea.Account {
        val account = backend.account.addAccount(user, "secret123", balance = balance)
        NoviAccountStorage.shared.userSession = login(user, "secret123").session
        return account
    }

    protected fun openSlip(): BetSlipManager2 {
        BetSlipManagerHandler.clearBetSlipIds()
        val created = AtomicReference<BetSlipManager2>()
        BetSlipManagerHandler.createBetSlip { result ->
            result.getOrNull()?.let {
                BetSlipManagerHandler.betSlipCreateManager.onNext(it)
                it.observe()
                created.set(it)
            }
        }
        idleUntil { created.get() != null }
        manager = created.get() ?: throw AssertionError("no bet slip")
        return manager
    }

    /** Runs the action and returns the slip the manager publishes next. */
    protected fun slip(action: BetSlipManager2.() -> Unit): BetSlipResponse = await(manager.streamBetSlipModel) { manager.action() }

    protected fun outcome(home: String, code: String = "1"): FeedArea.Outcome =
        backend.feed.events().first { it.home == home }.markets.first().outcomes.first { it.code == code }

    protected fun toggle(o: FeedArea.Outcome): BetSlipResponse =
        slip { BetSlipManagerHandler.toggleBet(o.market.event.id, o.price, o.market.id.toString(), o.id.toString()) }

    protected fun selectionId(o: FeedArea.Outcome): String = manager.getSelection(o.id.toString())!!.id

    /** Stakes the combination and submits the slip; returns the placed ticket's id. */
    protected fun stakeAndSubmit(combinationId: String, stake: Double): Int {
        slip { saveAmount(combinationId, stake) }
        val receipt = slip { submit(getLatestUpdatedData()!!) }
        assertEquals(BetSlipState.Receipt, receipt.state.type)
        return (receipt.state as ReceiptBetSlip).placedTickets!!.single().ticketId!!.toInt()
    }

    /** A single on the outcome through a new slip, which is left empty again. */
    protected fun placeSingle(o: FeedArea.Outcome, stake: Double): Int {
        if (!::manager.isInitialized) openSlip()
        toggle(o)
        val ticket = stakeAndSubmit("single-" + selectionId(o), stake)
        slip { acknowledgeReceipt(false) }
        return ticket
    }
}
