/*
 * Checks that account-hub pushes reach AccountSubscribeManager subscribers after log-in, and that
 * log-out ends the server session. The first test starts the account hub, registers the manager
 * for funds, log-out and system log-out for the session user, and waits until the backend has
 * recorded the group joins before causing any event. Every pushed subscriber is collected from
 * accountStateSubject, and the finally block releases the subscription, the manager and the hub
 * whatever the outcome. The second test reads the session flags after an ordinary log-out and
 * after a system log-out.
 */
package novi.bluebrown.library

import java.util.concurrent.CopyOnWriteArrayList
import novi.bluebrown.library.account.controllers.BettingTimeOutController
import novi.bluebrown.library.account.controllers.LogoutController
import novi.bluebrown.library.account.controllers.SessionController
import novi.bluebrown.library.account.controllers.SystemLogoutController
import novi.bluebrown.library.managers.AccountSubscribeManager
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.SignalRMachineState
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The classic account hub after log-in (issue 3), betting time-out, and log-out (issue 4, job 5). */
@RunWith(RobolectricTestRunner::class)
class AccountHubTest : LibraryTestBase() {
    /**
     * Reads the current session in English, and getOrThrow fails the test on an error result.
     */
    private fun session() = SessionController().let { c -> await(c.response) { c.initRequest("en"); c.fetchData() } }.getOrThrow()

    @Test
    fun fundsAndLogoutPushesReachTheAccountSubscribers() {
        val account = backend.account.addAccount("hubuser", "secret123", balance = 10.0)
        login("hubuser", "secret123")
        val user = session()
        val hub = WebSocketManager.shared(HubType.account)
        val manager = AccountSubscribeManager()
        // The push callback can add to this list while the test thread reads it, so a
        // copy-on-write list is used.
        val received = CopyOnWriteArrayList<SocketSubscriber>()
        val subscription = manager.accountStateSubject.subscribe { received.add(it.copy()) }
        try {
            hub.startWebSocket()
            manager.observeFundsUpdated(user)
            manager.observeLogout(user)
            manager.observeSystemLogout(user)
            val key = account.profileId.toString()
            // Waiting for both joins first makes sure the deposit's push is not sent before the
            // subscription exists.
            idleUntil { backend.classic.joined("accountNotifications").containsAll(listOf(key to "FundsChanged", key to "PlayerLogout")) }
            backend.account.deposit(account.profileId, 15.0)
            idleUntil { received.any { it.value == "FundsChanged" } }
            // The pushed Funds value is the 10 starting balance plus the 15 deposit.
            assertEquals(25.0, received.first { it.value == "FundsChanged" }.allData?.get("Funds") as Double, 0.001)

            fun timeOut(password: String) = BettingTimeOutController().let { c -> await(c.response) { c.initRequest("1", password); c.fetchData() } }
            // A wrong password must fail and must not cause any log-out push.
            assertFalse(timeOut("wrong-one1").success == true)
            assertTrue(received.none { it.value == "PlayerLogout" })
            // With the right password the time-out succeeds, a PlayerLogout push arrives for this
            // profile's key, and the session is no longer authenticated.
            assertEquals(true, timeOut("secret123").success)
            idleUntil { received.any { it.value == "PlayerLogout" } }
            assertTrue(received.any { it.value == "PlayerLogout" && it.key == key })
            assertFalse(session().isAuthenticated)
        } finally {
            // These run even when an assertion fails, so no open subscription or socket is left
            // behind for later tests.
            subscription.dispose()
            manager.dispose()
            hub.stopWebsocket(SignalRMachineState.STOPPED)
        }
    }

    @Test
    fun logoutAndSystemLogoutEndTheServerSession() {
        backend.account.addAccount("leaver", "secret123")
        login("leaver", "secret123")
        assertTrue(session().isAuthenticated)
        val out = LogoutController().let { c -> await(c.response) { c.fetchData() } }
        assertEquals(true, out.asJsonObject.get("success").asBoolean)
        assertFalse(session().isAuthenticated)

        login("leaver", "secret123")
        assertEquals("leaver", session().username)
        // After a system log-out the session falls back to an unauthenticated guest with profileId
        // 0.
        SystemLogoutController().let { c -> await(c.response) { c.fetchData() } }
        val guest = session()
        assertFalse(guest.isAuthenticated)
        assertEquals(0, guest.profileId)
    }
}
