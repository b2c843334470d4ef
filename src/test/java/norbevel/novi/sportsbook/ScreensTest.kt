/*
 * Walks the program to three main screens as a user would and checks that each shows backend data:
 * the pre-live football coupon, the live page and the casino lobby. Every test starts at the
 * launcher intent and goes through the splash screen to HomeScreen, then switches tabs, taps texts
 * or calls ActivityRouter. Screen content is read by collecting the visible texts of both platform
 * views and Compose semantics. Waits poll that list on the main looper until the wanted strings
 * appear or time runs out. The live and casino tests take their screenshot before asserting, so a
 * failed run still leaves an image.
 */
package norbevel.novi.sportsbook

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.robolectric.shadows.ShadowSystemClock
import norbevel.novi.sportsbook.activities.CasinoNativeActivity
import norbevel.novi.sportsbook.activities.HomeScreen
import norbevel.novi.sportsbook.activities.UserMenuActivity
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.models.casino.CasinoNavigationTabs
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel
import norbevel.novi.sportsbook.ui.views.FilterTabsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * One test per screen family, each reached as a user reaches it (HomeScreen, its bottom menu or
 * ActivityRouter) and showing data the stand-in served. Each screen is written to
 * target/screenshots/screen-<family>.png.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest : AppTestBase() {

    /**
     * The launcher intent starts the splash screen, and HomeScreen is launched from the intent the
     * splash screen fires. The test fails here if none appears within ten seconds.
     */
    private fun home(): HomeScreen {
        val splash = launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val intent = nextStartedActivity(splash.get())
        assertNotNull("no HomeScreen", intent)
        return launch<HomeScreen>(intent!!).get()
    }

    /** Every text the views under [view] show, with Compose texts included. */
    private fun texts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is hidden, so pages and tabs off screen
        // add none of their texts.
        !view.isShown -> emptyList()
        // A TextView's text is taken whole. EditText is a TextView, so typed input counts too.
        view is TextView -> listOf(view.text.toString())
        // Each Compose node gives its Text entries plus any EditableText, so field contents count
        // as well as labels. Only the host view is checked for visibility, not single nodes.
        view is ViewRootForTest -> composeNodes(view).flatMap { n ->
            (n.config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } +
                listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Flattens the unmerged semantics tree, each node before its children.
     */
    private fun composeNodes(root: ViewRootForTest): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * Depth-first, parent before children. The first shown view of the type that passes the test
     * wins, and a matching parent ends the search before its children are visited.
     */
    private fun <T : View> find(view: View, type: Class<T>, test: (T) -> Boolean): T? {
        if (type.isInstance(view) && view.isShown && test(type.cast(view)!!)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, test)?.let { return it }
        return null
    }

    /**
     * True once every wanted string is a substring of at least one shown text, polled for up to
     * fifteen seconds by default. For example, "Football daily coupon" matches a longer text that
     * contains it.
     */
    private fun shows(activity: Activity, vararg wanted: String, seconds: Int = 15): Boolean =
        idleUntil(seconds) { texts(activity.window.decorView).let { t -> wanted.all { w -> t.any { it.contains(w) } } } }

    /**
     * Width and height are raised to at least 1 because Bitmap.createBitmap throws for a zero
     * size, which a view that was never laid out has.
     */
    private fun shot(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screenshots/$name.png").apply { parentFile?.mkdirs() }.outputStream()
            .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } + n.children.flatMap { texts(it) }

    /** Taps the view showing [text], as a finger would: the nearest clickable view around it gets the click. */
    private fun tap(activity: Activity, text: String) {
        // Only platform TextViews whose whole text equals the given text match, so a Compose text
        // cannot be tapped this way.
        var view: View? = find(activity.window.decorView, TextView::class.java) { it.text.toString() == text }
        assertNotNull("nothing shows $text", view)
        // Climbs to the nearest clickable ancestor, the view a touch on a non-clickable label
        // would reach.
        while (view != null && !view.isClickable) view = view.parent as? View
        // Taps closer together than the app's safe-click interval are dropped; the clock stands still here.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view!!.performClick()
    }

    /**
     * Used with matches, so the whole text must be the number: "2.50" passes, while "2.5" and
     * "x2.50" do not.
     */
    private val odds = Regex("""\d+\.\d\d""")
    /**
     * Team names from the backend's catalogue. A page counts as showing events once one of them
     * appears.
     */
    private val football = listOf("Arsenal", "Liverpool", "Manchester United", "Real Madrid", "Barcelona", "Shamrock Rovers", "Shelbourne")

    /** HomeScreen's pre-live page, Football tab, its daily coupon: today's matches with their odds. */
    private fun footballCoupon(): HomeScreen {
        val home = home()
        // The first shown FilterTabsView under the window. The !! fails the test if HomeScreen
        // shows none.
        val tabs = find(home.window.decorView, FilterTabsView::class.java) { true }!!
        // Tabs fill in only after the backend answers, so the test waits for the Football tab
        // before selecting it.
        assertTrue("no Football tab", idleUntil { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == "Football" } })
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Football" }.select()
        assertTrue("no daily coupon market: ${texts(home.window.decorView)}", shows(home, "Football daily coupon"))
        tap(home, "Football daily coupon")
        // A team name and an odds-shaped text must both be on screen at the same poll.
        val ok = idleUntil(15) { texts(home.window.decorView).let { t -> t.any { it in football } && t.any { odds.matches(it) } } }
        assertTrue("pre-live shows no catalogue event: ${texts(home.window.decorView)}", ok)
        return home
    }

    @Test
    fun preLivePageShowsEventsAndOdds() {
        val home = footballCoupon()
        shot(home.window.decorView, "screen-prelive")
    }

    /** The live page, opened from HomeScreen's bottom menu, lists the events the live schedule serves. */
    @Test
    fun livePageShowsLiveEvents() {
        val home = home()
        // Setting the selected item works like tapping it, so the page switches through the menu's
        // own listener.
        find(home.window.decorView, BottomNavigationView::class.java) { true }!!.selectedItemId = R.id.livePage
        // Names from other sports also count, and one shown name from the whole list is enough.
        val catalogue = football + listOf("Boston Celtics", "Denver Nuggets", "J. Sinner")
        val ok = idleUntil(15) { texts(home.window.decorView).any { it in catalogue } }
        shot(home.window.decorView, "screen-live")
        assertTrue("live page shows no catalogue event: ${texts(home.window.decorView)}", ok)
    }

    @Test
    fun casinoLobbyShowsGames() {
        val home = home()
        // The router only starts the activity. The test then launches it from the recorded intent,
        // as the system would.
        ActivityRouter.goToCasino(home, CasinoNavigationTabs.casino)
        val intent = nextStartedActivity(home)!!
        assertEquals(CasinoNativeActivity::class.java.name, intent.component!!.className)
        val casino = launch<CasinoNativeActivity>(intent).get()
        // A game title the backend's lobby serves.
        val ok = shows(casino, "Book of Dead")
        shot(casino.window.decorView, "screen-casino")
        assertTrue("casino lobby shows no game: ${texts(casino.window.decorView)}", ok)
    }
}
