/*
 * Runs a name search for casino games in a frameless full-screen dialog and passes the chosen game
 * back to the game screen. Typing updates the query state, and from three trimmed characters on it
 * sends a request through the search controller. Responses come back on the main thread and fill
 * the result list that the lazy column draws. Tapping a row posts the game's sysname, with the
 * slot taken from the arguments, to the activity-scoped game view model and closes the dialog.
 * onDestroy releases the subscription and the controller.
 */
package norbevel.novi.sportsbook.fragments.casino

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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.activities.CasinoGameViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.CasinoGameViewModel.CASINO_GAME
import norbevel.novi.shared_module.extensions.openSansFamily

import novi.bluebrown.library.storage.NoviLanguageStorage
import novi.norbevel.library.casino.controllers.CasinoSearchController
import novi.norbevel.library.casino.models.CasinoSearchModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Full-screen game search of the casino game screen: the user looks a game up by name and the
 * chosen one opens in the slot the search was started for (the main or the extra game).
 */
class CasinoSearchGameFragment : DialogFragment() {

    /**
     * Scoped to the activity, so the posted choice reaches the same view model instance that the
     * activity's other screens use.
     */
    private val gameViewModel: CasinoGameViewModel by sharedViewModel()

    private val controller = CasinoSearchController()
    private val disposables = CompositeDisposable()

    /**
     * These are Compose state: writing to query or results redraws the text field or the list.
     */
    private val query = mutableStateOf("")
    private val results = mutableStateOf<List<CasinoSearchModel>>(emptyList())

    companion object {
        private const val TAG = "CasinoSearchGameFragment"
        private const val GAME_SLOT = "GAME_SLOT"
        // Searches start at this many characters after trimming. For example, "  ab " counts as 2
        // and clears the list instead of searching.
        private const val MIN_QUERY_LENGTH = 3

        /**
         * Opens the search for the given game slot of the activity's game screen.
         */
        fun newInstance(activity: FragmentActivity, game: CASINO_GAME): CasinoSearchGameFragment {
            // The slot is stored by its enum name in the arguments, so it survives a recreation of
            // the fragment.
            val fragment = CasinoSearchGameFragment().apply {
                arguments = Bundle().apply { putString(GAME_SLOT, game.name) }
            }
            val fm = activity.supportFragmentManager
            // Nothing is shown once the manager has saved its state, because show would throw
            // then. Nothing is shown either when a dialog with this tag is already up, so a double
            // tap opens only one search. In both cases the returned fragment is never shown.
            if (!fm.isStateSaved && fm.findFragmentByTag(TAG) == null) {
                fragment.show(fm, TAG)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame, together with a full-screen light theme, lets the dialog cover the screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing or unknown name falls back to GAME_DEFAULT, so every choice has a slot.
        val slot = arguments?.getString(GAME_SLOT)
            ?.let { name -> CASINO_GAME.values().firstOrNull { it.name == name } }
            ?: CASINO_GAME.GAME_DEFAULT
        // A response that arrives after the query has dropped below three characters is discarded.
        // For example, after typing "abc" and deleting back to "ab", the list stays empty even if
        // the "abc" results come back later.
        disposables.add(controller.response.observeOn(AndroidSchedulers.mainThread()).subscribe { found ->
            results.value = if (query.value.trim().length >= MIN_QUERY_LENGTH) found.toList() else emptyList()
        })
        return ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(id = R.color.white))
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Every keystroke goes through search, which also stores the text. The
                        // field shows query.value, so its text changes only through that state.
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
                        TextButton(onClick = { dismiss() }) {
                            Text(
                                text = stringResource(id = R.string.cancel),
                                color = colorResource(id = R.color.colorPetrolDark),
                                fontFamily = openSansFamily
                            )
                        }
                    }
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        // Each row opens its game in the slot resolved above.
                        items(results.value) { game ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { choose(game, slot) }
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                            ) {
                                Text(
                                    text = game.caption,
                                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = openSansFamily
                                )
                                // A game without a manufacturer shows only its caption.
                                game.manufacturer?.let {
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

    private fun search(text: String) {
        query.value = text
        val trimmed = text.trim()
        // Below three characters, earlier results are cleared at once and no request is made.
        if (trimmed.length < MIN_QUERY_LENGTH) {
            results.value = emptyList()
            return
        }
        // The trimmed text is sent with the stored language. The result comes back through the
        // subscription set up in onCreateView.
        controller.initRequest(trimmed, NoviLanguageStorage.shared.language ?: "")
        controller.fetchData()
    }

    private fun choose(game: CasinoSearchModel, slot: CASINO_GAME) {
        // A result without a sysname cannot be opened: tapping it does nothing and the dialog
        // stays open.
        val sysname = game.sysname ?: return
        gameViewModel.postSysnameGameOpen(sysname to slot)
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscriptions are cleared first, so no response writes to the state of a destroyed
        // dialog; the controller is released after that.
        disposables.clear()
        controller.destroy()
    }
}
