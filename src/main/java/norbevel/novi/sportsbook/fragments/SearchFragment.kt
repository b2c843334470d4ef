/*
 * A full-screen dialog that searches sportsbook events as the user types and opens the chosen
 * event's page. The typed text and the result list are Compose state, so writing them redraws the
 * field and the list. Each edit goes through search, which stores the raw text and either clears
 * the results or starts a request on the controller. The controller's response stream, subscribed
 * when the view is built and delivered on the main thread, replaces the results. A tapped result
 * navigates through the activity's nav host and closes the dialog; onDestroy drops the
 * subscription and then destroys the controller.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import norbevel.novi.sportsbook.NavGraphDirections
import norbevel.novi.sportsbook.R
import norbevel.novi.shared_module.extensions.openSansFamily

import novi.bluebrown.library.sportsbook.internal.models.events.SearchResult
import novi.norbevel.library.sportsbook.controllers.SearchController

/**
 * Full-screen search of the sportsbook. From three letters on, every change of the text asks
 * the server for matching events; tapping a result opens its event page in the main navigation.
 */
class SearchFragment : DialogFragment() {

    /**
     * One controller per fragment instance, reused for every query and released only in onDestroy,
     * after its subscription is cleared.
     */
    private val controller = SearchController()
    /**
     * Holds the response subscription so onDestroy can drop it before the controller is destroyed.
     */
    private val disposables = CompositeDisposable()

    /**
     * Kept exactly as typed, untrimmed, because the TextField reads its value from here and would
     * not show keystrokes otherwise.
     */
    private val query = mutableStateOf("")
    /**
     * Always replaced as a whole, never appended to; the LazyColumn redraws from whatever list is
     * set here.
     */
    private val results = mutableStateOf<List<SearchResult>>(emptyList())

    companion object {
        private const val TAG = "SearchFragment"
        // Checked against the trimmed text in search: "  ab " counts as two letters and sends
        // nothing, while "abc" sends a request.
        private const val MIN_QUERY_LENGTH = 3

        // Returns without showing when the manager has saved its state, where a show would fail,
        // or when a dialog with this tag is already there, so a double tap opens only one.
        fun showSearch(activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            if (fm.isStateSaved || fm.findFragmentByTag(TAG) != null) return
            SearchFragment().show(fm, TAG)
        }

        // Does nothing when no SearchFragment carries the tag; allowing state loss lets it run
        // after the activity has saved its state.
        fun dismissSearch(activity: FragmentActivity) {
            (activity.supportFragmentManager.findFragmentByTag(TAG) as? SearchFragment)?.dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No dialog frame plus a light theme without an action bar lets the dialog cover the whole
        // screen like a normal page.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Responses are moved to the main thread before they touch the Compose state;
        // found.toList() gives the LazyColumn a list of its own.
        disposables.add(controller.response.observeOn(AndroidSchedulers.mainThread()).subscribe { found ->
            // Answers to an older, shorter query are dropped once the text is cleared.
            results.value = if (query.value.length >= MIN_QUERY_LENGTH) found.toList() else emptyList()
        })
        return ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(id = R.color.white))
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Every edit, including deletions, goes through search, so the stored
                        // text, the results and the request all follow each keystroke.
                        TextField(
                            value = query.value,
                            onValueChange = { search(it) },
                            modifier = Modifier
                                .weight(1f)
                                .padding(8.dp),
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(
                                backgroundColor = colorResource(id = R.color.grey_light_slight_trans),
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent
                            )
                        )
                        // Cancel only closes the dialog; nothing is navigated to.
                        TextButton(onClick = { dismiss() }) {
                            Text(
                                text = stringResource(id = R.string.cancel),
                                color = colorResource(id = R.color.colorPetrolDark),
                                fontFamily = openSansFamily
                            )
                        }
                    }
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        items(results.value) { result ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { open(result) }
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                            ) {
                                // A result with no caption still gets a row with an empty title,
                                // so it can be tapped.
                                Text(
                                    text = result.caption ?: "",
                                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = openSansFamily
                                )
                                // The smaller second line is drawn only when the result has a
                                // path; otherwise the row holds just the caption.
                                result.path?.let {
                                    Text(
                                        text = it,
                                        color = colorResource(id = R.color.colorPrimaryGreyDarkOpaque),
                                        fontSize = 11.sp,
                                        fontFamily = openSansFamily
                                    )
                                }
                            }
                            Divider()
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: typing "ars" stores "ars", passes the length check and sends "ars"; deleting back
     * to "ar" empties the list without a request. initRequest must come before fetchData so the
     * fetch uses the new text.
     */
    private fun search(text: String) {
        query.value = text
        val trimmed = text.trim()
        if (trimmed.length < MIN_QUERY_LENGTH) {
            results.value = emptyList()
            return
        }
        controller.initRequest(trimmed)
        controller.fetchData()
    }

    private fun open(result: SearchResult) {
        // A result without a betContextId does nothing on tap, and the dialog stays open.
        val eventId = result.betContextId ?: return
        // The NavController is looked up through the activity's nav host container, not this
        // dialog's view; if the activity is gone the navigation is skipped, but the dialog is
        // still dismissed.
        activity?.findNavController(R.id.nav_host_container)
            ?.navigate(NavGraphDirections.actionGlobalPreLiveEventFragment(eventId))
        dismiss()
    }

    /**
     * The subscription is cleared first so no late response reaches the state of a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        controller.destroy()
    }
}
