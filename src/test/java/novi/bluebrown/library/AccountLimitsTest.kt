/*
 * Drives the responsible-gambling controllers for a logged-in account and checks both what they
 * return and what the backend account holds afterwards. Each call builds a controller, calls
 * initRequest when it takes input, then calls fetchData inside await, which returns the next value
 * on the controller's response stream. In the first test the steps depend on order, because each
 * limit change builds on the previous one. The second test logs in a second user, so it clears
 * cookies before doing so.
 */
package novi.bluebrown.library

import novi.bluebrown.library.account.controllers.SelfExclusionController
import novi.bluebrown.library.account.controllers.SessionController
import novi.bluebrown.library.account.controllers.UpdateUserLimitsController
import novi.bluebrown.library.account.controllers.depositLimits.DepositLimitsController
import novi.bluebrown.library.account.controllers.depositLimits.RequestLimitsApproveController
import novi.bluebrown.library.account.controllers.depositLimits.RequestLimitsCancelController
import novi.bluebrown.library.account.controllers.depositLimits.SetDepositLimitsController
import novi.bluebrown.library.account.controllers.limits.ChangeAccountLimitController
import novi.bluebrown.library.account.controllers.limits.ChangeUserLimitsController
import novi.bluebrown.library.account.controllers.limits.GetUserLimitsController
import novi.bluebrown.library.account.controllers.userAccount.CloseUserAccountController
import novi.bluebrown.library.account.models.limits.ChangeUserLimitRequestModel
import novi.bluebrown.library.account.models.limits.LimitFrequency
import novi.bluebrown.library.account.models.limits.LimitTypes
import novi.bluebrown.library.account.models.limits.SingleChangeLimit
import novi.norbevel.library.account.controllers.userAccount.ChangeMTRealityCheckController
import novi.norbevel.library.account.controllers.userAccount.ChangeRealityCheckIntervalController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.AccountArea

/** Responsible gambling: limits, reality checks, self-exclusion and closure (issue 4, job 8). */
@RunWith(RobolectricTestRunner::class)
class AccountLimitsTest : LibraryTestBase() {
    /**
     * Reads the current limits and any pending change requests; the !! fails the test at once if
     * no limits model comes back.
     */
    private fun limits() = GetUserLimitsController().let { c -> await(c.response) { c.fetchData() } }.limitsModel!!
    /**
     * Session state as the server reports it, used to check whether a call ended the login;
     * getOrThrow turns a failed result into a thrown exception.
     */
    private fun sessionUser() = SessionController().let { c -> await(c.response) { c.initRequest("en"); c.fetchData() } }.getOrThrow()

    @Test
    fun changedLimitsReadBackChangedAndLooserOnesWaitForApproval() {
        val account = backend.account.addAccount("careful", "secret123")
        login("careful", "secret123")
        // A new account starts with no daily deposit limit, so the current value reads as null.
        assertNull(DepositLimitsController().let { c -> await(c.response) { c.fetchData() } }.dailyLimit?.currentLimit)
        fun change(amount: Double) = ChangeUserLimitsController().let { c ->
            await(c.response) { c.initRequest(ChangeUserLimitRequestModel(LimitFrequency.Daily, amount)); c.fetchData() }
        }
        // A first limit of 100 takes effect at once and reads back through both the general limits
        // call and the deposit-limits call.
        assertEquals(true, change(100.0).success)
        assertEquals(100, limits().limits?.depositLimits?.dailyLimit?.currentLimit?.value)
        assertEquals(100, DepositLimitsController().let { c -> await(c.response) { c.fetchData() } }.dailyLimit?.currentLimit?.value)

        // Raising the limit from 100 to 200 is not applied: exactly one request is queued, it is
        // not actionable, and approving it fails.
        change(200.0)
        val request = limits().limitsRequests!!.single()
        assertFalse(request.takeAction == true)
        fun approve(id: Int) = RequestLimitsApproveController().let { c -> await(c.response) { c.initRequest(id to LimitTypes.DPLD); c.fetchData() } }
        assertFalse(approve(request.id!!).success == true)
        // Cancelling the queued request by its id and the DPLD type succeeds and returns a model
        // whose request list is empty.
        val cancelled = RequestLimitsCancelController().let { c -> await(c.response) { c.initRequest(request.id!! to LimitTypes.DPLD); c.fetchData() } }
        assertEquals(true, cancelled.success)
        assertTrue(cancelled.limitsModel?.limitsRequests.orEmpty().isEmpty())

        change(300.0)
        val waiting = account.pendingLimits.single()
        // The backend's pending entry is replaced by one with the same id, key and amount but an
        // action date two days earlier, after which approving that id succeeds and the daily limit
        // reads 300.
        account.pendingLimits[0] = AccountArea.PendingLimit(waiting.id, waiting.key, waiting.limit, waiting.actionDate.minusDays(2))
        val approved = approve(waiting.id)
        assertEquals(true, approved.success)
        assertEquals(300, approved.limitsModel?.limits?.depositLimits?.dailyLimit?.currentLimit?.value)
        // SetDepositLimitsController takes no input here and is only checked for success.
        assertEquals(true, SetDepositLimitsController().let { c -> await(c.response) { c.initRequest(); c.fetchData() } }.success)

        // The weekly loss limit is changed under the LMLW type name and needs the account
        // password; the new value of 50 reads back at once.
        val loss = ChangeAccountLimitController().let { c ->
            await(c.response) { c.initRequest(SingleChangeLimit(weeklyLimit = 50.0), LimitTypes.LMLW.name, "secret123"); c.fetchData() }
        }
        assertEquals(true, loss.success)
        assertEquals(50, limits().limits?.lossLimits?.weeklyLimit?.currentLimit?.value)
        assertEquals(true, UpdateUserLimitsController().let { c -> await(c.response) { c.fetchData() } }.success)
        // The general reality-check interval is sent and returned as the string 30.
        val interval = ChangeRealityCheckIntervalController().let { c -> await(c.response) { c.initRequest("30"); c.fetchData() } }
        assertEquals("30", interval.realityCheckInterval)
        // The casino reality check returns success with its interval and also switches on the
        // backend account's casinoRealityCheck flag.
        val casinoCheck = ChangeMTRealityCheckController().let { c -> await(c.response) { c.initRequest("15"); c.fetchData() } }
        assertEquals(true to "15", casinoCheck.success to casinoCheck.realityCheckInterval)
        assertTrue(account.casinoRealityCheck)
    }

    @Test
    fun selfExclusionAndClosureEndTheSession() {
        backend.account.addAccount("excluded", "secret123")
        login("excluded", "secret123")
        // Only the password varies between calls; the period and the other arguments stay fixed.
        fun exclude(password: String) = SelfExclusionController().let { c -> await(c.response) { c.initRequest("182", password, 6); c.fetchData() } }
        // A wrong password is refused and the session stays logged in; the right password succeeds
        // and ends the session.
        assertFalse(exclude("wrong-one1").success == true)
        assertTrue(sessionUser().isAuthenticated)
        assertEquals(true, exclude("secret123").success)
        assertFalse(sessionUser().isAuthenticated)

        // Clearing cookies drops the ended session, so the next login starts a new one.
        ConnectionStorage.invalidateCookies()
        backend.account.addAccount("leaving", "secret123")
        login("leaving", "secret123")
        // Closing the account with the right password succeeds and also ends the session; the last
        // argument is passed as null.
        val closed = CloseUserAccountController().let { c ->
            await(c.response) { c.initRequest("Other", "Indefinitely", "secret123", null); c.fetchData() }
        }
        assertEquals(true, closed.success)
        assertFalse(sessionUser().isAuthenticated)
    }
}
