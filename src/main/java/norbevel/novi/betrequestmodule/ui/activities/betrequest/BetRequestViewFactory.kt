/*
 * Renders the bet-request bottom sheet from the view model's ViewState and turns user input into
 * pipeline events. handleState wraps every state in Sheet. The loaded state draws FormComposable
 * from the shared BetRequestViewFactoryModel, whose Compose state fields recompose the form
 * whenever the view model changes them. Typed text goes out through requestStream on each edit and
 * the send tap through sendTapped. The factory never writes to the model, so whether the button is
 * enabled, shows a spinner or gives way to the sent message depends only on what the view model
 * sets.
 */
package norbevel.novi.betrequestmodule.ui.activities.betrequest

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.betrequestmodule.R
import norbevel.novi.betrequestmodule.ui.activities.betrequest.screen.LoadingComposable
import norbevel.novi.betrequestmodule.ui.models.BetRequestViewFactoryModel
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.shared_module.extensions.openSansFamily

/**
 * Draws the bet-request sheet: a card at the bottom of a dimmed screen with the match, the
 * request text and the send button. The dimmed part takes no touches, so a tap on it reaches the
 * fragment's view, which closes the sheet; the card keeps its taps.
 */
class BetRequestViewFactory(pipelines: BetRequestPipelines) :
    BaseViewFactory<BetRequestPipelines, BetRequestViewFactoryModel>(pipelines) {

    @Composable
    override fun handleState(viewstate: ViewState<BetRequestViewFactoryModel>) {
        // Every state is drawn inside the same card, so loading, form and error all keep the
        // dimmed backdrop and the rounded top.
        Sheet {
            when (viewstate) {
                is ViewState.Loading -> Box(modifier = Modifier.fillMaxWidth().height(160.dp)) {
                    // The common LoadingComposable fills all the space it is given, so the 160 dp
                    // box around it keeps the spinner from stretching the card to full screen
                    // height.
                    LoadingComposable(R.color.white, R.drawable.ic_logo_toolbar_n)
                }
                is ViewState.Loaded -> FormComposable(viewstate.result)
                is ViewState.Error -> Message(stringResource(id = R.string.bet_request_error))
            }
        }
    }

    @Composable
    private fun Sheet(content: @Composable () -> Unit) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.BottomCenter
        ) {
            // detectTapGestures with an empty handler consumes taps on the card, so they don't
            // fall through to the view beneath. Padding comes after clip and background, so the 24
            // dp inset lies inside the white card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(colorResource(id = R.color.white))
                    .pointerInput(Unit) { detectTapGestures { } }
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top
            ) {
                content()
            }
        }
    }

    @Composable
    private fun FormComposable(model: BetRequestViewFactoryModel) {
        Text(
            text = stringResource(id = R.string.bet_request_title),
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSansFamily
        )
        // Reading the state's value here subscribes this composition to it, so a new match set by
        // the view model redraws the header. With no match, the generic any-match text is shown.
        val match = model.match.value
        Text(
            text = match?.eventName ?: stringResource(id = R.string.bet_request_any_match),
            modifier = Modifier.padding(top = 4.dp),
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSansFamily
        )
        // The competition line appears only when the match carries a competition name.
        match?.competitionName?.let {
            Text(
                text = it,
                color = colorResource(id = R.color.colorPrimaryGreyDarkOpaque),
                fontSize = 12.sp,
                fontFamily = openSansFamily
            )
        }
        // Once the request is sent, the form collapses to the confirmation, and returning here
        // skips the field, the error and the button. RequestField then leaves the composition and
        // its saved text is dropped. When the view model clears isSent for a new match, the field
        // comes back empty and emits an empty text, which disables the button again.
        if (model.isSent.value) {
            Text(
                text = stringResource(id = R.string.bet_request_sent),
                modifier = Modifier.padding(vertical = 16.dp),
                color = colorResource(id = R.color.colorPrimaryGreyDark),
                fontSize = 14.sp,
                fontFamily = openSansFamily
            )
            return
        }
        RequestField()
        // The view model sets this error after a failed send and clears it on every edit, so it
        // shows until the user types again.
        model.errorMessage.value?.let { Message(it) }
        // The button only posts the tap. It is enabled while the view model judges the text long
        // enough and no send is running. sendRequest checks both conditions again, so a stray tap
        // is ignored.
        Button(
            onClick = { pipelines.sendTapped.postValue(Unit) },
            enabled = model.isEnable.value && !model.isLoading.value,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(48.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.colorPetrolDark),
                disabledBackgroundColor = colorResource(id = R.color.colorPetrolDark).copy(alpha = .4f)
            )
        ) {
            // While the request runs, the label is replaced by a small white spinner, and the
            // button keeps its 48 dp height.
            if (model.isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(
                    text = stringResource(id = R.string.bet_request_send),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSansFamily
                )
            }
        }
    }

    /**
     * The request text; every change goes to the pipelines.
     */
    @Composable
    private fun RequestField() {
        // rememberSaveable keeps the typed text across configuration changes for as long as the
        // field stays in the composition.
        var text by rememberSaveable { mutableStateOf("") }
        TextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .heightIn(min = 96.dp),
            placeholder = { Text(text = stringResource(id = R.string.bet_request_hint), fontSize = 13.sp, fontFamily = openSansFamily) },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = colorResource(id = R.color.bet_request_field_background),
                cursorColor = Color.Black,
                focusedIndicatorColor = colorResource(id = R.color.colorPetrolDark)
            )
        )
        // Keyed on text, the effect restarts on every edit and emits the current value, including
        // the initial value on first composition, so the view model's copy follows the field. With
        // the flow's 16 extra buffer slots, emit only waits once 16 values are pending.
        LaunchedEffect(text) { pipelines.requestStream.emit(text) }
    }

    /**
     * The Error state and the form's errorMessage both use this, so both kinds of failure look the
     * same.
     */
    @Composable
    private fun Message(text: String) {
        Text(
            text = text,
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(id = R.color.result_lost),
            fontSize = 12.sp,
            fontFamily = openSansFamily
        )
    }
}
