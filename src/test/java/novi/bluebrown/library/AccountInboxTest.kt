/*
 * Walks one logged-in player through terms acceptance, inbox reading, free bets, complaints and
 * bet-slip notification subscription, each step checked through controller responses from the
 * backend. Several reads are repeated after a change (the session's new-terms flag, the inbox
 * indicator) to show that the change was stored. The second test needs no log-in: it checks that
 * an unsupported bet-builder market is passed to the error callback of
 * BetslipHttpExceptionHandler.
 */
package novi.bluebrown.library

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.concurrent.atomic.AtomicReference
import novi.bluebrown.library.account.controllers.BetBuilderController
import novi.bluebrown.library.account.controllers.FreeBetController
import novi.bluebrown.library.account.controllers.InboxIndicatorController
import novi.bluebrown.library.account.controllers.InboxMessagesController
import novi.bluebrown.library.account.controllers.ReadMessageController
import novi.bluebrown.library.account.controllers.SessionController
import novi.bluebrown.library.account.controllers.betslipNotification.NotificationBetSlipSubscribeController
import novi.bluebrown.library.account.controllers.betslipNotification.NotificationBetSlipUnsubscribeController
import novi.bluebrown.library.account.controllers.termsAndConditions.TermsAndConditionsAcceptedController
import novi.bluebrown.library.account.controllers.termsAndConditions.TermsAndConditionsController
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.norbevel.library.account.controllers.userAccount.SearchZendeskTicketComplainController
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderMarketNotSupported
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipErrorMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.AccountArea

/** Terms, inbox, free bets, bet builder, complaints and bet-slip notifications (issue 4, job 9). */
@RunWith(RobolectricTestRunner::class)
class AccountInboxTest : LibraryTestBase() {

    @Test
    fun termsInboxFreeBetsComplaintsAndNotificationsForALoggedInPlayer() {
        val account = backend.account.addAccount("reader", "secret123")
        // Setting the stored accepted version before log-in makes the session report new terms, as
        // the first assertion shows.
        account.termsVersion = "0.9"
        login("reader", "secret123")
        fun newTerms() = SessionController().let { c -> await(c.response) { c.initRequest("en"); c.fetchData() } }.getOrThrow().newTncsVersion
        assertEquals(true, newTerms())
        val terms = TermsAndConditionsController().let { c -> await(c.response.map { it!! }) { c.initRequest(); c.fetchData() } }
        assertEquals(AccountArea.TERMS_VERSION, terms.version)
        // Accepting the terms clears the new-terms flag on the next session read.
        assertEquals(true, TermsAndConditionsAcceptedController().let { c -> await(c.response) { c.initRequest(); c.fetchData() } }.success)
        assertEquals(false, newTerms())

        backend.account.sendInboxMessage(account.profileId, "Welcome", "Your bonus is ready.")
        fun indicator() = InboxIndicatorController().let { c -> await(c.response) { c.initRequest(); c.fetchData() } }.userHasMessages
        assertEquals(true, indicator())
        val message = InboxMessagesController().let { c -> await(c.response) { c.fetchData() } }.messages!!.single()
        assertEquals("Welcome", message.title)
        // Reading the only message clears the unread indicator that its arrival had set.
        assertEquals(true, ReadMessageController(message.id).let { c -> await(c.response) { c.fetchData() } }.success)
        assertEquals(false, indicator())

        account.freeBets.add(AccountArea.FreeBet("fb-1", 5.0, LocalDateTime.now(ZoneOffset.UTC).plusDays(7)))
        // A 5.0 free bet that expires in seven days is shown as text with a currency sign and two
        // decimals.
        assertEquals("€5.00", FreeBetController().let { c -> await(c.response) { c.initRequest(); c.fetchData() } }.freeBetAmountText)
        val complaints = SearchZendeskTicketComplainController().let { c -> await(c.response) { c.initRequest(1, 20); c.fetchData() } }
        assertEquals(0, complaints.totalCount)

        // Subscribing echoes the bet slip id with isSubscribed true. After unsubscribing, a false
        // or null flag both pass the check.
        val subscribed = NotificationBetSlipSubscribeController().let { c -> await(c.response) { c.initRequest("fcm-token", "41"); c.fetchData() } }.getOrThrow()
        assertEquals("41" to true, subscribed.betslipId to subscribed.isSubscribed)
        val unsubscribed = NotificationBetSlipUnsubscribeController().let { c -> await(c.response) { c.initRequest("fcm-token", "41"); c.fetchData() } }.getOrThrow()
        assertFalse(unsubscribed.isSubscribed == true)
    }

    @Test
    fun anUnsupportedBetBuilderMarketReachesTheBetSlipErrorCallback() {
        val shown = AtomicReference<BetSlipErrorMessage>()
        // The handler's second callback receives the error message, and the first does nothing
        // here.
        val controller = BetBuilderController(BetslipHttpExceptionHandler({}, { shown.set(it) }))
        controller.initRequest(1001, "41")
        controller.fetchData()
        // The error arrives asynchronously, so the test waits until the callback has stored it.
        idleUntil { shown.get() != null }
        assertTrue(shown.get() is BetBuilderMarketNotSupported)
    }
}
