/*
 * Draws the forgot-password screen from the view state and turns every user action into an event
 * on the screen's pipelines instead of acting on it. handleState picks the loading view, the error
 * view or the screen. The screen shows the form until the model's isSent turns true, and then
 * shows the confirmation. Each text field keeps its own saved text and emits it to its stream
 * whenever it changes, while the send button and the close and contact-support rows post
 * SingleLiveEvents. Everything the factory reads back is Compose state, the model's MutableStates
 * and fromRedeemError, so changing it redraws the screen without a new view state.
 */
package norbevel.novi.resetpasswordmodule.activities.RequestToken

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.flow.MutableSharedFlow

import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.reset_password.R
import norbevel.novi.shared_module.extensions.openSansFamily

/**
 * Draws the forgot-password screen: e-mail, phone code and mobile number, the send button, and
 * after sending either the confirmation or the server's error with a way to customer support.
 * Opened after a reset link failed, it says so above the form.
 */
class ResetRequestTokenViewFactory(pipelines: ResetRequestTokenPipelines) :
    BaseViewFactory<ResetRequestTokenPipelines, ResetRequestTokenViewFactoryModel>(pipelines) {

    /**
     * Compose state held on the factory rather than in the model. ScreenComposable reads it, so a
     * call to setFromRedeemError after the screen is drawn adds or removes the expired-link notice
     * on the next recomposition.
     */
    private val fromRedeemError = mutableStateOf(false)

    /**
     * Can be called before or after the first state is drawn. The default false shows no notice.
     */
    fun setFromRedeemError(isFromRedeemError: Boolean) {
        fromRedeemError.value = isFromRedeemError
    }

    @Composable
    override fun handleState(viewState: ViewState<ResetRequestTokenViewFactoryModel>) {
        // Loading and Error draw nothing of the form. Only Loaded passes the model on, and its
        // MutableStates drive every later redraw.
        when (viewState) {
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Loaded -> ScreenComposable(viewState.result)
            is ViewState.Error -> Row(modifier = Modifier.padding(16.dp)) { ErrorText() }
        }
    }

    @Composable
    private fun ScreenComposable(model: ResetRequestTokenViewFactoryModel) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.white))
        ) {
            // The top bar sits outside the scrolling column, so the close control stays visible
            // while the form scrolls.
            TopBar()
            // Scrolling comes before padding, so the 32 dp and 20 dp insets belong to the scrolled
            // content and move with it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 32.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top
            ) {
                if (fromRedeemError.value) {
                    // The notice goes above the title and shows in both the form and the
                    // confirmation views.
                    Message(stringResource(id = R.string.request_token_link_expired))
                }
                Text(
                    text = stringResource(id = R.string.request_token_title),
                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSansFamily
                )
                // isSent swaps the whole form for the confirmation. Once it is true the fields
                // leave composition, their LaunchedEffects are cancelled, and they stop emitting.
                if (model.isSent.value) SentComposable() else FormComposable(model)
            }
        }
    }

    @Composable
    private fun TopBar() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_logo_toolbar_n),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            // The weighted spacer takes all the width left by the logo and the close control,
            // which pushes the close control to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            // postValue hands the tap to the main thread, where SingleLiveEvent.setValue marks it
            // pending, so it reaches one active observer once.
            Row(modifier = Modifier.clickable { pipelines.finishTapped.postValue(Unit) }.padding(8.dp)) {
                with(CloseButtonText) { invoke() }
            }
        }
    }

    @Composable
    private fun FormComposable(model: ResetRequestTokenViewFactoryModel) {
        Text(
            text = stringResource(id = R.string.request_token_subtitle),
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            color = colorResource(id = R.color.colorPrimaryGreyDarkOpaque),
            fontSize = 13.sp,
            fontFamily = openSansFamily
        )
        // The e-mail field takes the full width. Its text goes to emailStream, and the view model
        // checks its format there.
        InputField(
            label = stringResource(id = R.string.request_token_email),
            keyboardType = KeyboardType.Email,
            stream = pipelines.emailStream,
            modifier = Modifier.fillMaxWidth()
        )
        // Phone code and mobile share this row, split 35 to 65 around an 8 dp spacer. With 300 dp
        // of width, 292 dp remain, which gives about 102 dp and 190 dp.
        Row(modifier = Modifier.padding(top = 12.dp)) {
            InputField(
                label = stringResource(id = R.string.request_token_phone_code),
                keyboardType = KeyboardType.Phone,
                stream = pipelines.phoneCodeStream,
                modifier = Modifier.weight(0.35f)
            )
            Spacer(modifier = Modifier.width(8.dp))
            InputField(
                label = stringResource(id = R.string.request_token_mobile),
                keyboardType = KeyboardType.Phone,
                stream = pipelines.mobileStream,
                modifier = Modifier.weight(0.65f)
            )
        }
        // Shown only while the model holds a server error. The view model clears it on any field
        // change or new send, and that removes both this notice and the support link.
        model.errorMessage.value?.let { error ->
            Message(error)
            Row(modifier = Modifier.clickable { pipelines.contactCSTapped.postValue(Unit) }.padding(vertical = 8.dp)) {
                with(ContactSupportButtonText) { invoke() }
            }
        }
        // Sending needs complete fields and no request in flight. With every field valid and
        // isLoading true, enabled is false, so the button cannot post sendTapped during a request.
        val enabled = model.isEnable.value && !model.isLoading.value
        Button(
            onClick = { pipelines.sendTapped.postValue(Unit) },
            enabled = enabled,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp)
                .height(48.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.colorPetrolDark),
                disabledBackgroundColor = colorResource(id = R.color.colorPetrolDark).copy(alpha = .4f)
            )
        ) {
            // The spinner replaces the label inside the same button, so the button keeps its 48 dp
            // height while loading.
            if (model.isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(
                    text = stringResource(id = R.string.request_token_send),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSansFamily
                )
            }
        }
    }

    /**
     * Confirmation view: it has no fields, only close and contact-support rows, which post the
     * same events as the form's controls.
     */
    @Composable
    private fun SentComposable() {
        Text(
            text = stringResource(id = R.string.request_token_sent),
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 14.sp,
            fontFamily = openSansFamily
        )
        Row(modifier = Modifier.clickable { pipelines.finishTapped.postValue(Unit) }.padding(vertical = 8.dp)) {
            with(CloseButtonText) { invoke() }
        }
        Row(modifier = Modifier.clickable { pipelines.contactCSTapped.postValue(Unit) }.padding(vertical = 8.dp)) {
            with(ContactSupportButtonText2) { invoke() }
        }
    }

    /**
     * The outer vertical padding lies outside the clipped rounded background and the inner 8 dp
     * inside it. That keeps the gap between messages transparent while the text keeps a margin
     * inside its box.
     */
    @Composable
    private fun Message(text: String) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(id = R.color.reset_password_field_error_background))
                .padding(8.dp),
            color = colorResource(id = R.color.result_lost),
            fontSize = 12.sp,
            fontFamily = openSansFamily
        )
    }

    /**
     * A text field whose every change, blank included, goes to stream.
     */
    @Composable
    private fun InputField(
        label: String,
        keyboardType: KeyboardType,
        stream: MutableSharedFlow<String>,
        modifier: Modifier
    ) {
        // Each InputField call keeps its own text, and rememberSaveable restores it after the
        // activity is recreated.
        var text by rememberSaveable { mutableStateOf("") }
        TextField(
            value = text,
            onValueChange = { text = it },
            modifier = modifier,
            label = { Text(text = label, fontSize = 12.sp, fontFamily = openSansFamily) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = colorResource(id = R.color.reset_password_field_background),
                cursorColor = Color.Black,
                focusedIndicatorColor = colorResource(id = R.color.colorPetrolDark)
            )
        )
        // Keyed on text, so the effect reruns on every change, blank included. It also runs once
        // on first composition and after a restore, emitting the current text. With no collector
        // running, the shared flow drops the emitted value.
        LaunchedEffect(text) { stream.emit(text) }
    }
}
