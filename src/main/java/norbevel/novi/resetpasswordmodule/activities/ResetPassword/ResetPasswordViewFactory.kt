/*
 * Builds the reset-password screen from a ViewState: a loading placeholder, a red error surface,
 * or, once loaded, a scaffold with a logo and close bar, a title, a password field with validation
 * hints and a confirm button. Data flows one way: the loaded ResetPasswordViewFactoryModel
 * supplies texts, colours and validation state, while user actions leave only through the
 * pipelines object given to the constructor, as finishTapped posts and emailStream emissions of
 * the typed password. A BringIntoViewRequester made once in InitComposable and a coroutine scope
 * made in MainView are handed down to the password field, which launches bringIntoView on focus.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)

package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.common_views.SimpleFlowRow
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.reset_password.R
import norbevel.novi.resetpasswordmodule.activities.models.PasswordInputModel
import norbevel.novi.resetpasswordmodule.activities.models.ResetButtonModel
import norbevel.novi.resetpasswordmodule.activities.models.TextFieldValidationState
import norbevel.novi.shared_module.extensions.getOpenSansFamily
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * handleState is the override that maps each view state to UI; every composable below reaches the
 * same pipelines instance passed in here.
 */
class ResetPasswordViewFactory(pipelines: ResetPasswordPipelines) : BaseViewFactory<ResetPasswordPipelines, ResetPasswordViewFactoryModel>(pipelines) {


    @ExperimentalComposeUiApi
    @Composable
    override fun handleState(viewstate: ViewState<ResetPasswordViewFactoryModel>) {
        // Loading shows the shared spinner composable, Loaded unwraps its result into the form,
        // and Error is the only case with no content drawn over the background.
        when(viewstate){
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Loaded -> InitComposable(castedData = (viewstate as ViewState.Loaded<ResetPasswordViewFactoryModel>).result)
            is ViewState.Error -> {
                // The error surface reads nothing from the state; it is a full-screen red fill
                // with an empty body.
                Surface(modifier = Modifier.fillMaxSize(), color = Color.Red) {

                }
            }
        }

    }
    /**
     * Public so DefaultPreview can render the form straight from a model without building a
     * ViewState.
     */
    @ExperimentalComposeUiApi
    @Composable
    fun InitComposable(castedData: ResetPasswordViewFactoryModel){
        // Remembered so one requester is kept across recompositions and the same object reaches
        // the password field's focus handler.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        ScaffoldView(castedData,bringIntoViewRequester)
    }

    @ExperimentalComposeUiApi
    @Composable
    private fun ScaffoldView(model: ResetPasswordViewFactoryModel, bringIntoViewRequester: BringIntoViewRequester) {
        val scaffoldState = rememberScaffoldState(drawerState = rememberDrawerState(DrawerValue.Open))
        val scrollState = rememberScrollState()

        // The top bar is a fixed 72dp app bar in the dark grey colour resource, holding the logo
        // and the close control.
        Scaffold(scaffoldState = scaffoldState,
            topBar = {
                     androidx.compose.material.TopAppBar(
                         modifier = Modifier
                             .height(72.dp)
                             .fillMaxWidth(),
                         backgroundColor = colorResource(id = R.color.colorPrimaryGreyDark)){
                         TopCloseButton()
                     }
            }) {
            // The scaffold's inner padding is applied first so the white body starts below the top
            // bar; the extra 1dp top padding leaves a thin strip between bar and body.
            Box( modifier = Modifier.padding(it).padding(top=1.dp).background(Color.White)
                    .fillMaxSize()){
                 MainView(model, bringIntoViewRequester)

            }


        }
    }

    /**
     * Public so TopCloseButtonContent can reuse it. A box filling the bar centres the toolbar logo
     * and pins the close icon to the bottom-end corner.
     */
    @Composable
    fun TopCloseButton(){
        Box( modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
            contentAlignment = Alignment.TopStart){
            val fPadding = 4.dp
            Image(painter = painterResource(R.drawable.ic_logo_toolbar_n), contentDescription =null, modifier = Modifier
                .padding(fPadding)
                .align(alignment = Alignment.Center) )

            // The whole padded row, not only the icon, takes the tap; a tap posts Unit to
            // finishTapped, the same signal the confirm button sends.
            Row (modifier = Modifier
                .padding(end = 26.dp, bottom = 18.dp)
                .align(Alignment.BottomEnd)
                .clickable { pipelines.finishTapped.postValue(Unit) },
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(painter = painterResource(R.drawable.close_ic), contentDescription = null, modifier = Modifier.padding(fPadding)
                )
            }
        }

    }


    /**
     * The outer column fills the screen and scrolls vertically with its own scroll state, so a
     * form taller than the visible area stays reachable; the inner column adds 32dp side margins.
     */
    @ExperimentalComposeUiApi
    @Composable
    private fun MainView(model: ResetPasswordViewFactoryModel, bringIntoViewRequester: BringIntoViewRequester) {
        // font16dp holds 20.dp and serves both as the page's bottom padding and as the inner
        // column's top padding.
        val font16dp = 20.dp

        Column( modifier = Modifier
            .background(colorResource(id = R.color.white))
            .fillMaxSize()
            .padding(bottom = font16dp)
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Column(modifier = Modifier
                .padding(start = 32.dp, top = font16dp, end = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // rememberCoroutineScope ties the scope to this part of the composition, so
                // coroutines it launches are cancelled when the form leaves the tree; it is passed
                // to the field for its bringIntoView calls.
                val scope = rememberCoroutineScope()
                TitleComposable()
                // Each optional part of the model is drawn only when non-null: without
                // passwordInputModel the hints and field are skipped, and without buttonModel the
                // button row is skipped.
                model.passwordInputModel?.let { PasswordComposable(model = it, bringIntoViewRequester, scope) }
                model.buttonModel?.let {
                    Row(modifier = Modifier.padding(top = 32.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top){
                        ButtonLayout(it)}
                }
            }
        }
    }

    /**
     * Title from a fixed string resource in 24sp bold dark grey; it reads nothing from the model.
     */
    @Composable
    private fun TitleComposable() {
        Column( verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){
            val title = stringResource(id = R.string.set_new_password_title_reset_pass)
            Text(text = title,
                color = colorResource(id = R.color.colorPrimaryGreyDark),
                fontSize= 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = getOpenSansFamily())
        }
    }

    /**
     * Draws the validation hints, an optional error banner and the password TextField.
     * passwordVisible uses rememberSaveable, so it survives configuration changes; isFocused and
     * inputValue use plain remember and start over after recreation, inputValue again from
     * model.value.
     */
    @ExperimentalComposeUiApi
    @Composable
    private fun PasswordComposable(model: PasswordInputModel, bringIntoViewRequester: BringIntoViewRequester,scope: CoroutineScope){
        var passwordVisible: Boolean by rememberSaveable { mutableStateOf(false) }
        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){
            ValidationTitleComposable(model)

            // Variables used for BringIntoViewRequester and for changing border color on focus.
            var isFocused by remember { mutableStateOf(false) }
            // Unfocused, the field shows a hairline rectangle drawn behind it in the model's
            // unfocused border colour; focused, a 2dp rounded border in focusedColorBorder.
            // isFocused picks which of the two is drawn.
            val borderShape = RoundedCornerShape(8.dp)
            val borderColor = colorResource(id = model.unFocusedBorderColor()
            )
            val borderWidth = 2.dp
            val focusedBorderColor = colorResource(id = model.focusedColorBorder)

            // The start text is model.value, or empty when null; remember has no key, so a later
            // change of model.value does not reset what the user typed.
            var inputValue by remember { mutableStateOf(
                TextFieldValue(model.value ?: ""))
            }

            // The error banner sits above the field only while validationState is INVALID; every
            // other state hides it.
            if (model.validationState.value == TextFieldValidationState.INVALID)
                ErrorComposable(stringResource(id = R.string.reset_password_error_reset_pass),  R.color.result_lost,
                    R.drawable.error_message)

            // Captured here so the keyboard Next action can move focus down to the next focusable
            // element.
            val focusManager = LocalFocusManager.current
            TextField(
                value = inputValue,
                onValueChange = { inputValue = it },
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth()
                    .clip(borderShape)
                    .onFocusEvent {
                        // Every focus event that reports focus launches bringIntoView on the
                        // shared requester; it runs in a coroutine because bringIntoView suspends.
                        if (it.isFocused) {
                            scope.launch { bringIntoViewRequester.bringIntoView() }
                        }
                    }
                    .onFocusChanged { isFocused = it.isFocused }
                    .border(
                        width = if (isFocused) borderWidth else 0.dp,
                        color = if (!isFocused) colorResource(id = R.color.transparent) else focusedBorderColor,
                        shape = borderShape
                    )
                    // outline in the unfocused border color while the field has no focus
                    .drawBehind {
                        if (!isFocused) {
                            drawRect(color = borderColor, style = Stroke())
                        }
                    },

                textStyle = TextStyle(fontSize = 14.sp),
                placeholder = {
                    PasswordHintText(model)()
                },
                trailingIcon = {
                    IconButton(onClick = { passwordVisible = !passwordVisible }) {
                        // The eye drawable is the same whatever the state; tapping its button
                        // toggles passwordVisible, which picks plain text or password dots for
                        // visualTransformation below.
                        Icon(painter = painterResource(id = R.drawable.eye_icon), contentDescription = "")
                    }
                },
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onNext = {
                    focusManager.moveFocus(
                        FocusDirection.Down
                    )
                }),
                maxLines = 1,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = colorResource(id = if (isFocused) model.backGroundFocusColor else model.backGroundUnFocusColor()),
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledLabelColor = Color.Gray
                )
            )
            // LaunchedEffect is keyed on the text, so each edit cancels the running effect and
            // starts a new one. Blank text, empty or whitespace only, emits nothing; any other
            // text is emitted to pipelines.emailStream. Example: typing "ab" emits "a" then "ab",
            // and clearing the field afterwards sends no empty value.
            val text = inputValue.text
            LaunchedEffect(text) {
                val check = inputValue.text.isBlank()
                if (check) {
                    return@LaunchedEffect
                }
                pipelines.emailStream.emit(inputValue.text)

            }

        }

    }

    /**
     * Rounded banner with a 16dp icon and an 11sp dark grey message on a background colour
     * resource chosen by the caller: result_lost for the password error, transparent for the
     * button error.
     */
    @Composable
    private fun ErrorComposable(mess: String, mbBackground: Int, mbCloseIcon:Int) {
        val fPadding = 4.dp
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = fPadding)
                .clip(RoundedCornerShape(fPadding))
                .background(color = colorResource(id = mbBackground)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.padding(fPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ContentScale.Crop fills the 16dp square without distortion, cutting off whatever
                // overflows.
                Image(
                    painterResource(id = mbCloseIcon),
                    "",
                    modifier = Modifier
                        .padding(start = fPadding)
                        .size(16.dp),
                    contentScale = ContentScale.Crop
                )

                Text(
                    text = mess,
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(start = fPadding),
                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getOpenSansFamily()
                )
            }
        }
    }

    /**
     * Lays out one ValidationStateView per entry of validTitles in a flow row, so long lists wrap
     * onto new lines. All entries share the single validationState, so their icons always change
     * together; a null list leaves only the padded empty row.
     */
    @Composable
    private fun ValidationTitleComposable(model: PasswordInputModel){
        SimpleFlowRow(modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        horizontalArrangement =Alignment.Start){
            (model.validTitles)?.forEach { title -> ValidationStateView(state = model.validationState.value, message = title) }
        }
    }

    /**
     * Only VALID shows the success icon; every other state, INVALID included, shows the pending
     * icon.
     */
    @Composable
    private fun ValidationStateView(modifier: Modifier = Modifier, state: TextFieldValidationState, message: String){
        Row( modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
            Image(
                painter = painterResource(id = if (state != TextFieldValidationState.VALID) R.drawable.ic_pending_validation else R.drawable.success_icon),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(14.dp))
            Text(text = message,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                color = colorResource(id = R.color.colorPrimaryGreyDark),
                fontFamily = getOpenSansFamily())
        }
    }

    /**
     * Column holding an optional error line above the full-width confirm button, both driven by
     * the given ResetButtonModel.
     */
    @Composable
    fun ButtonLayout(buttonModel: ResetButtonModel){
        Column(modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

            if (!buttonModel.isVerified){
                Row( modifier = Modifier
                    .wrapContentHeight()
                    .padding(start = 20.dp, end = 20.dp)) {
                }
            }

            // The error row is present only while errorMessage.value is non-null, and it uses a
            // transparent background so only the icon and message show.
            if(buttonModel.errorMessage.value != null){
                Row( modifier = Modifier
                    .wrapContentHeight()
                    .padding(start = 20.dp, end = 20.dp)) {
                    ErrorComposable(mess = buttonModel.errorMessage.value ?: "Error", mbBackground = R.color.transparent, mbCloseIcon = R.drawable.error_message)
                }
            }

            // The button is always enabled and its tap posts to finishTapped; isEnable.value only
            // changes the colour, full petrol when true and the same colour at 40% alpha when
            // false.
            Button(onClick = { pipelines.finishTapped.postValue(Unit) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .height(48.dp),
                enabled = true,
                elevation = null,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = if (buttonModel.isEnable.value) colorResource(id = R.color.colorPetrolDark)
                    else colorResource(id = R.color.colorPetrolDark).copy(alpha = .4f)
                )
            ){
                // A new label is built on each composition and invoked with this Button's
                // RowScope, showing the spinner or the title from the same model.
                ButtonLayoutLabel(buttonModel).invoke(this)
            }
        }
    }
}

/**
 * Renders the loaded form with sample data: a hint, a prefilled value, a subtitle resource and an
 * enabled button. It skips handleState by calling InitComposable directly.
 */
@Composable
fun DefaultPreview() {
    val factory = ResetPasswordViewFactory(ResetPasswordPipelines())
    val passwordInputModel = PasswordInputModel(hint = "Password hint", value = "Your new password", titleResID = R.string.set_new_password_subtitle_reset_pass)
    val resetButtonModel = ResetButtonModel(titleRes = R.string.app_name, isFullWidth = true)
    resetButtonModel.isEnable.value = true
    factory.InitComposable(castedData = ResetPasswordViewFactoryModel(
        passwordInputModel = passwordInputModel,
        buttonModel = resetButtonModel
    ))
}
