package novi.bluebrown.library

import java.util.concurrent.CopyOnWriteArrayList
import norbevel.novi.sportsbook.R
import novi.bluebrown.library.account.controllers.ApplicationHeadersController
import novi.bluebrown.library.account.controllers.SessionController
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.SignalRMachineState
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.internal.models.Configuration
import novi.norbevel.library.sportsbook.controllers.SportBookConfigController
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import standin.backend.FeedArea

/**
 * The feed tests' start: the sportsbook configuration loaded as the app loads it (the feed
 * controllers read their content groups from it), and the cacheSB hub stopped after each test.
 */
abstract class FeedBaseTest : LibraryTestBase() {
    protected lateinit var config: Configuration

    /** The stand-in's log: one line per answered request and per hub call ("HUB hub.method args"). */
    protected val served = CopyOnWriteArrayList<String>()

    @Before
    fun loadSportsbookConfiguration() {
        backend.log = { served.add(it) }
        // The app sets the static addresses right after NoviLibrary.init (SportBookStorage reads them).
        val app = RuntimeEnvironment.getApplication()
        val base = backend.baseUrl
        NoviLibrary.setConfigStaticUrls(base + app.getString(R.string.db_media_path), base + app.getString(R.string.pa_media_path),
            base + app.getString(R.string.event_iframe_path), base + app.getString(R.string.virtuals_path),
            base + app.getString(R.string.promotions_path), base + app.getString(R.string.short_term_promotions_path),
            base + app.getString(R.string.horse_event_iframe_path))
        // As the app starts: the session, the application headers, then the sportsbook configuration.
        val session = SessionController()
        session.initRequest("en")
        await(session.response) { session.fetchData() }.getOrThrow()
        val headers = ApplicationHeadersController()
        await(headers.response) { headers.fetchData() }
        val controller = SportBookConfigController()
        config = await(controller.response) { controller.fetchData() }
    }

    @After
    fun stopFeedHub() = WebSocketManager.shared(HubType.cacheSB).stopWebsocket(SignalRMachineState.STOPPED)

    /** The catalogue event "[home] - [away]". */
    protected fun event(home: String): FeedArea.Event = backend.feed.events().first { it.home == home }

    protected fun competition(caption: String): FeedArea.Competition = backend.feed.competitions().first { it.caption == caption }

    protected val storedConfiguration get() = SportBookStorage.shared.configuration
}
