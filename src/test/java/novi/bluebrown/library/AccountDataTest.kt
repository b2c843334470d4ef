/*
 * Runs account and payment controllers against the test backend after a real log-in. Each
 * controller is driven the same way: its request is set up with initRequest where needed,
 * fetchData is started inside the block passed to await, and the assertions read await's return
 * value as the response. Settings are written by one controller and read back through a different
 * one, which shows the change was stored rather than just echoed. The second test creates a
 * pending withdrawal, allows cancelling, cancels it, and then checks the balance and both history
 * lists.
 */
package novi.bluebrown.library

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Calendar
import novi.bluebrown.library.account.controllers.AccountInfoController
import novi.bluebrown.library.account.controllers.CancelWithdrawController
import novi.bluebrown.library.account.controllers.CasinoHistoryController
import novi.bluebrown.library.account.controllers.ChangeCommunicationLanguageController
import novi.bluebrown.library.account.controllers.CmsWarningController
import novi.bluebrown.library.account.controllers.ContactSettingsController
import novi.bluebrown.library.account.controllers.GDPRSettingsController
import novi.bluebrown.library.account.controllers.GetWithdrawCancellationController
import novi.bluebrown.library.account.controllers.IovationPaymentInfoController
import novi.bluebrown.library.account.controllers.LifeTimeAccountController
import novi.bluebrown.library.account.controllers.LogWarningsController
import novi.bluebrown.library.account.controllers.OddTypesEnum
import novi.bluebrown.library.account.controllers.PendingWithdrawsController
import novi.bluebrown.library.account.controllers.SetGDPRSettingsController
import novi.bluebrown.library.account.controllers.SetLanguageController
import novi.bluebrown.library.account.controllers.SetUserOddsController
import novi.bluebrown.library.account.controllers.TransactionHistoryController
import novi.bluebrown.library.account.controllers.UpdateFundsController
import novi.bluebrown.library.account.controllers.UserSettingsController
import novi.bluebrown.library.account.controllers.userAccount.AccountDetailsController
import novi.bluebrown.library.account.controllers.userAccount.SetWithdrawCancellationController
import novi.bluebrown.library.account.models.LogWarningsModel
import novi.bluebrown.library.account.models.TransactionHistorySearchQuery
import novi.norbevel.library.account.controllers.userAccount.SetContactSettingsController
import novi.norbevel.library.account.models.CasinoHistorySearchQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account data and settings, and payments (issue 4, jobs 5 and 6). */
@RunWith(RobolectricTestRunner::class)
class AccountDataTest : LibraryTestBase() {

    @Test
    fun accountDataIsReadAndChangedSettingsReadBackChanged() {
        val account = backend.account.addAccount("settler", "secret123")
        login("settler", "secret123")
        assertEquals("Active", AccountInfoController().let { c -> await(c.response) { c.fetchData() } }.accountStatus)
        // Re-reads account details after each change. Mapping with !! makes a null response fail
        // the test instead of returning null.
        fun details() = AccountDetailsController().let { c -> await(c.response.map { it!! }) { c.fetchData() } }
        assertEquals(account.profileId, details().profileId)
        assertEquals(0.0, LifeTimeAccountController().let { c -> await(c.response) { c.fetchData() } }.amount)

        // The assertion shows the two arguments map to the profile and cookies flags, in that
        // order.
        assertEquals(true, SetGDPRSettingsController().let { c -> await(c.response) { c.initRequest(true, false); c.fetchData() } }.success)
        val gdpr = GDPRSettingsController().let { c -> await(c.response) { c.fetchData() } }
        assertEquals(true to false, gdpr.profile to gdpr.cookies)
        // The arguments (false, true, true) come back as email, phone and sms, in that order.
        assertEquals(true, SetContactSettingsController().let { c -> await(c.response) { c.initRequest(false, true, true); c.fetchData() } }.success)
        val contact = ContactSettingsController().let { c -> await(c.response) { c.fetchData() } }
        assertEquals(listOf(false, true, true), listOf(contact.email, contact.phone, contact.sms))

        val communication = ChangeCommunicationLanguageController().let { c -> await(c.response) { c.initRequest("ga"); c.fetchData() } }
        assertEquals(true, communication.success)
        // The communication language set just above shows up in the account details, which is why
        // details() is called again here.
        assertEquals("ga", details().language)
        assertEquals("en", SetLanguageController().let { c -> await(c.response) { c.initRequest("en"); c.fetchData() } }.languageSysname)
        val odds = SetUserOddsController().let { c -> await(c.response) { c.initRequest(OddTypesEnum.Fractional); c.fetchData() } }
        assertEquals(OddTypesEnum.Fractional.serverValue, odds.oddsRepresentation)
        // Both the language and the odds format set above must be reported together by the general
        // settings read.
        val settings = UserSettingsController().let { c -> await(c.response) { c.fetchData() } }
        assertEquals("en" to OddTypesEnum.Fractional.serverValue, settings.languageSysname to settings.oddsRepresentation)

        // The deposit goes straight into the backend. Funds reading 25 afterwards shows the new
        // account started at zero.
        backend.account.deposit(account.profileId, 25.0)
        assertEquals(25.0, UpdateFundsController().let { c -> await(c.response) { c.fetchData() } }.funds, 0.001)
        // Comparing with == true counts a null flag as not enabled, and getOrThrow fails the test
        // on an error result.
        assertFalse(CmsWarningController().let { c -> await(c.response) { c.initRequest(); c.fetchData() } }.getOrThrow().isEnabled == true)
        // Only checks that a response arrives for the logged warning.
        assertNotNull(LogWarningsController(LogWarningsModel("DepositLimit", "near the limit")).let { c -> await(c.response) { c.fetchData() } })
    }

    @Test
    fun aCancelledWithdrawalIsNoLongerPendingAndTheHistoriesList() {
        // Starting at 100 and withdrawing 40 leaves exactly one pending withdrawal of 40.
        val account = backend.account.addAccount("payer", "secret123", balance = 100.0)
        login("payer", "secret123")
        backend.account.withdraw(account.profileId, 40.0)
        fun pending() = PendingWithdrawsController().let { c -> await(c.response) { c.fetchData() } }
        val withdrawal = pending().pendingWithdraws!!.single()
        assertEquals(40.0, withdrawal.amount!!, 0.001)

        fun allowCancel(allowed: Boolean) = SetWithdrawCancellationController().let { c -> await(c.response) { c.initRequest(allowed); c.fetchData() } }
        fun canCancel() = GetWithdrawCancellationController().let { c -> await(c.response) { c.fetchData() } }.isAbleToCancelWithdraws
        // Switching cancelling off is echoed in the response and confirmed by a separate read
        // before it is switched back on.
        assertEquals(false, allowCancel(false).isAbleToCancelWithdraws)
        assertEquals(false, canCancel())
        allowCancel(true)
        assertEquals(true, canCancel())
        // The withdrawal is cancelled by the payment action log id taken from the pending list.
        // This response is raw JSON, so success is read by key.
        val cancelled = CancelWithdrawController().let { c -> await(c.response) { c.initRequest(withdrawal.paymentActionLogId!!); c.fetchData() } }
        assertEquals(true, cancelled.get("success")?.asBoolean)
        assertEquals(0, pending().count)
        // After the cancel the pending list is empty and the balance reads the full 100 again.
        assertEquals(100.0, UpdateFundsController().let { c -> await(c.response) { c.fetchData() } }.funds, 0.001)

        // The window runs from yesterday to tomorrow, so it covers everything this test creates
        // today.
        val from = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        val to = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val history = TransactionHistoryController().let { c -> await(c.response) { c.initRequest(TransactionHistorySearchQuery(from, to, 0)); c.fetchData() } }
        // The history holds both the withdrawal and its void as the only two action types.
        assertEquals(setOf("WITHDRAW", "VOIDWITHDRAW"), history.items!!.map { it.userWalletActionType }.toSet())
        // A casino round is added directly to the backend account, with its placement time set to
        // now in UTC so it falls inside the window.
        account.casinoHistory.add(mapOf("id" to 7, "gameName" to "Starburst", "placementDate" to LocalDateTime.now(ZoneOffset.UTC).toString(),
            "stake" to 2.0, "win" to 5.0))
        val casino = CasinoHistoryController().let { c -> await(c.response) { c.initRequest(CasinoHistorySearchQuery(from, to, 0)); c.fetchData() } }
        assertEquals("Starburst", casino.items!!.single().gameName)
        // Only checks that a response arrives for the payment info post.
        assertNotNull(IovationPaymentInfoController().let { c -> await(c.response) { c.initRequest("blackbox", "Card", "tx-1", "Deposit"); c.fetchData() } })
    }
}
