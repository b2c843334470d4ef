/*
 * Renders the sportsbook login screen with Jetpack Compose and turns user input into events on a
 * shared LoginPipeLines object. handleState chooses between a loader and the form based on a
 * ViewState. The form builds a title, username and password fields, two pre-login checkboxes and a
 * submit button from a LoginViewItem. Typed text leaves through suspending emits on
 * pipelines.username and pipelines.password, while clicks and toggles go out through postValue on
 * extraActions, preLoginActions and buttonLoginAction. One BringIntoViewRequester and one
 * coroutine scope are created per form and passed down, so focusing a field can scroll the form.
 */
package norbevel.novi.sportsbook.fragments.login.view_factory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.DrawerValue
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.betrequestmodule.ui.activities.betrequest.screen.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.login.pipelines.ExtraLoginActions
import norbevel.novi.sportsbook.fragments.login.pipelines.LoginPipeLines
import norbevel.novi.sportsbook.fragments.login.viewitem.LoginViewItem
import norbevel.novi.sportsbook.fragments.login.viewitem.PasswordInputModel
import norbevel.novi.sportsbook.fragments.login.viewitem.PreLoginAction
import norbevel.novi.sportsbook.fragments.login.viewitem.UserNameInputModel
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.shared_module.extensions.getOpenSansFamily

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable view layer for the login screen. Every callback reports through the pipelines
 * property inherited from BaseViewFactory, because the constructor argument is only handed to the
 * superclass and is not stored here.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
class LoginViewFactory(pipelines: LoginPipeLines) :
    BaseViewFactory<LoginPipeLines, LoginViewItem>(pipelines) {

    /**
     * Maps a view state to UI. Loading shows LoadingComposable with the white color and toolbar
     * logo resources, and Loaded builds the form from its result. Any other state draws nothing,
     * which leaves the area empty.
     */
    @Composable
    override fun handleState(viewstate: ViewState<LoginViewItem>) {
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable(
                R.color.white,
                R.drawable.ic_logo_toolbar_n_dark
            )
            is ViewState.Loaded -> initComposable(viewstate.result)

            else -> {}

        }
    }


    /**
     * Builds the whole form inside a Scaffold. Rendering stops early when an input model is
     * missing: a null userNameInputModel leaves only the title, and a null passwordInputModel
     * leaves the title and username field, with no checkboxes or submit button.
     */
    @Composable
    fun initComposable(castedData: LoginViewItem) {
        // The drawer state starts Open, but no drawer content is passed, so only the top bar and
        // content are shown.
        Scaffold(
            topBar = {

                // app bar
                TopAppBar(
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth(),
                    backgroundColor = colorResource(R.color.colorPrimaryGrey)
                ) {
                    // Logo-only toolbar; the empty content description gives this image no
                    // accessibility text.
                    Image(
                        painter = painterResource(id = R.drawable.ic_logo_toolbar_n_dark),
                        contentDescription = ""
                    )
                }
            },
            scaffoldState = rememberScaffoldState(drawerState = rememberDrawerState(DrawerValue.Open)),
            content = { pv ->

                val requester = remember { BringIntoViewRequester() }

                Column(
                    modifier = Modifier
                        .background(colorResource(id = R.color.white))
                        .fillMaxSize()
                        .padding(bottom = 20.dp)
                        .verticalScroll(rememberScrollState())
                        .semantics(false, {
                            // Content descriptions in this file are fixed dotted identifiers.
                            // semantics(false, ...) keeps each node from merging its children's
                            // semantics, and testTagsAsResourceId is switched on for every such
                            // node.
                            contentDescription =
                                "Login.ContentLogin"
                            testTagsAsResourceId = true
                        })
                ) {
                    // The outer column supplies the white background and vertical scrolling, which
                    // lets the form move when the keyboard covers it. This inner column adds 32dp
                    // side padding and 40dp top padding.
                    Column(
                        modifier = Modifier.padding(start = 32.dp, top = 40.dp, end = 32.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Scope tied to this composition. The fields launch bringIntoView in it
                        // from their focus callbacks, which are not suspend contexts, and its jobs
                        // are cancelled when the form leaves composition.
                        val coroutineScope = rememberCoroutineScope()

                        TitleComposable()

                        // run passes the model in as receiver and returns Unit, which is non-null.
                        // The elvis branch therefore runs only when the model itself is null, and
                        // then it aborts the rest of this Column.
                        castedData.userNameInputModel?.run {
                            UsernameComposable(this, requester, coroutineScope)
                        } ?: return@Column

                        // Same guard for the password model; the username field is already on
                        // screen when this returns.
                        castedData.passwordInputModel?.run {
                            PasswordComposable(this, requester, coroutineScope)
                        } ?: return@Column

                        // login actions
                        PreLoginActionsComposable(castedData.touchId, castedData.rememberMe)

                        // login button
                        ButtonLayout(castedData.buttonModelLogin, requester)

                    }
                }
            }
        )

    }


    /**
     * Register prompt block: a one-line label above a button that posts ExtraLoginActions.REGISTER
     * to extraActions.
     */
    @Composable
    fun RegisterLayoutComposable() {
        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 60.dp, end = 20.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // maxLines = 1 keeps the prompt on a single line, so longer text is cut off rather
            // than wrapped.
            Text(
                modifier = Modifier
                    .padding(end = 12.dp, bottom = 8.dp),
                text = stringResource(id = R.string.dont_have_account),
                color = colorResource(id = R.color.colorPrimaryGreyDark),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = getOpenSansFamily(),
                maxLines = 1
            )

            // elevation = null removes the button shadow. The disabled background matches the
            // enabled one, but enabled is left at its default, so the button stays clickable.
            Button(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(48.dp)
                    .semantics(false, {
                        contentDescription =
                            "Login.RegisterButton"
                        testTagsAsResourceId = true
                    })
                    .padding(vertical = 0.dp),
                elevation = null,
                onClick = {
                    pipelines.extraActions.postValue(ExtraLoginActions.REGISTER)
                },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.prelive_top_game),
                    disabledBackgroundColor = colorResource(id = R.color.prelive_top_game)
                )
            ) {
                Text(
                    modifier = Modifier
                        .padding(vertical = 0.dp),
                    text = stringResource(id = R.string.login_btn_register),
                    color = colorResource(id = R.color.colorPrimaryGrey),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getOpenSansFamily()
                )
            }
        }

    }


    /**
     * Small rounded notice with an icon and text on a colored strip. background and errorImage are
     * resource ids, not colors or painters. The caller's modifier is applied first, so its padding
     * sits outside the strip; for example, PasswordComposable's 16dp top padding lands above the
     * colored area.
     */
    @Composable
    fun ErrorComposable(
        errorText: String,
        background: Int,
        errorImage: Int,
        modifier: Modifier = Modifier
    ) {

        // Clip comes before background, so the fill gets the 4dp rounded corners. The 4dp bottom
        // padding comes before the clip and stays uncolored below the strip.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = 4.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(id = background)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.padding(4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Fixed 16dp icon, cropped to fill its box, with an empty description.
                Image(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(16.dp),
                    painter = painterResource(id = errorImage),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                )

                Text(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(start = 4.dp),
                    text = errorText,
                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getOpenSansFamily()
                )
            }

        }

    }

    /**
     * Submit button inside a column that registers the shared BringIntoViewRequester, the same
     * instance both text fields attach to.
     */
    @Composable
    fun ButtonLayout(
        buttonModelLogin: ButtonModelLogin,
        bringIntoViewRequester: BringIntoViewRequester
    ) {

        Column(modifier = Modifier
            .background(Color.White)
            .padding(top = 16.dp, bottom = 16.dp)
            .bringIntoViewRequester(bringIntoViewRequester),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {


            // Enabled only while buttonModelLogin.isVerified is true, and shown in the
            // forty-percent petrol color while disabled. Clicking posts true to buttonLoginAction.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .semantics(false, {
                        contentDescription =
                            "Login.SubmitButton"
                        testTagsAsResourceId = true
                    })
                    .padding(horizontal = 0.dp, vertical = 0.dp),
                enabled = buttonModelLogin.isVerified,
                onClick = {
                    pipelines.buttonLoginAction.postValue(true)
                },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.colorPetrolDark),
                    disabledBackgroundColor = colorResource(id = R.color.colorPetrolDarkFortyPercent)
                )
            ) {

                // The label text comes from the model, not from a string resource.
                Text(
                    modifier = Modifier
                        .padding(vertical = 0.dp),
                    text = buttonModelLogin.buttonLabel,
                    color = colorResource(id = R.color.white),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = getOpenSansFamily()
                )

            }

        }
    }

    /**
     * Places the touchId and rememberMe toggles side by side with SpaceEvenly; each toggle keeps
     * its own checked state.
     */
    @Composable
    fun PreLoginActionsComposable(touchId: PreLoginAction, rememberMe: PreLoginAction) {

        Row(
            modifier = Modifier
                .padding(top = 20.dp, bottom = 8.dp)
                .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {

            RowCheck(touchId)

            RowCheck(rememberMe)
        }
    }

    /**
     * Toggle chip whose checked state lives only in this composable. It starts false on every new
     * composition and is never read back from item. Because it uses remember rather than
     * rememberSaveable, it resets after a configuration change.
     */
    @Composable
    fun RowCheck(item: PreLoginAction) {
        val state = remember { mutableStateOf(false) }

        // The background swaps between the item's checked and unchecked color resources as the
        // state flips.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(id = if (state.value) item.checkedColorBackground else item.unCheckedColorBackground))
                .height(48.dp), horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // CheckboxDefaults.colors receives checkedColor then uncheckedColor positionally. On
            // change, the state is written first and then Pair(newValue, item.sysname) is posted,
            // so the pipeline gets the value just set. For example, ticking rememberMe posts
            // Pair(true, rememberMe.sysname).
            Checkbox(
                modifier = Modifier
                    .semantics(false, {
                        contentDescription =
                            item.semanticCheckbox
                        testTagsAsResourceId = true
                    }),
                checked = state.value,
                colors = CheckboxDefaults.colors(
                    colorResource(id = item.checkedColor),
                    colorResource(id = item.unCheckedColor)
                ),
                onCheckedChange = {
                    state.value = it
                    pipelines.preLoginActions.postValue(Pair(state.value, item.sysname))
                }
            )
            // The title is a string resource id taken from the item, kept to one line.
            Text(
                modifier = Modifier
                    .padding(end = 12.dp),
                text = stringResource(id = item.title),
                color = colorResource(id = R.color.colorPrimaryGreyDark),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = getOpenSansFamily(),
                maxLines = 1
            )


        }

    }

    /**
     * Right-aligned forgot-password link. The whole row is clickable, not just the text, and a
     * click posts ExtraLoginActions.FORGOT_PASSWORD.
     */
    @Composable
    fun ForgotPasswordComposable() {

        // Inside the password label Row, fillMaxWidth takes the width the label texts leave.
        // Arrangement.End then pushes the link to the right edge, and that whole remaining width
        // is the click target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(false, {
                    contentDescription =
                        "Login.ForgotPasswordLabel"
                    testTagsAsResourceId = true
                })
                .clickable {
                    pipelines.extraActions.postValue(ExtraLoginActions.FORGOT_PASSWORD)
                },
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                modifier = Modifier
                    .wrapContentWidth(),
                text = stringResource(id = R.string.forgot_password_title_label),
                color = colorResource(id = R.color.blueLight),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = getOpenSansFamily()
            )
        }

    }

    /**
     * Password input with a forgot-password link, a show/hide toggle and a validation message.
     * Text lives in local state seeded once from model.value. Because the remember has no key,
     * later changes to model.value do not reach the field. Non-blank text is emitted to
     * pipelines.password.
     */
    @Composable
    private fun PasswordComposable(
        model: PasswordInputModel,
        requester: BringIntoViewRequester,
        scope: CoroutineScope
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Label row: the caption on the left, then the forgot-password link filling the
            // remaining width.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                LabelComposable(stringResource(R.string.login_prompt_password), "")

                ForgotPasswordComposable()

            }

            // This focus flag drives the border, the background color and the scroll request
            // below.
            val isFocused = remember { mutableStateOf(false) }
            val shape = RoundedCornerShape(8.dp)
            val unfocusedColor = colorResource(model.unFocusedBorderColor)
            val focusedColor = colorResource(model.focusedColorBorder)

            // Holds the password text despite its name. It is seeded from model.value, or empty,
            // on first composition only.
            val usernameTextState = remember { mutableStateOf(TextFieldValue(model.value ?: "")) }
            // rememberSaveable keeps the show/hide choice across configuration changes, unlike the
            // text state above.
            val passwordVisible = rememberSaveable { mutableStateOf(false) }

            // hide keyboard
            val manager = LocalFocusManager.current

            // The focused and unfocused background resources both come from the model.
            val errorBackGround: Color = if (isFocused.value) {
                colorResource(id = model.backGroundFocusColor)
            } else {
                colorResource(id = model.backGroundUnFocusColor)
            }

            // Only an explicit true shows the bright petrol indicator. False and null both give
            // transparent, and false also shows the error block further down.
            val color = if (model.isValidated == true) {
                colorResource(id = R.color.colorPetrolBright)
            } else {
                colorResource(id = R.color.transparent)
            }

            TextField(
                value = usernameTextState.value,
                onValueChange = { usernameTextState.value = it },
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth()
                    .clip(shape)
                    .semantics(false, {
                        contentDescription =
                            "Login.PasswordField"
                        testTagsAsResourceId = true
                    })
                    .onFocusChanged {
                        // Every focus change updates the flag. Only gaining focus launches
                        // bringIntoView, which suspends, and that is why the scope is needed.
                        isFocused.value = it.isFocused
                        if (it.isFocused) {
                            scope.launch { requester.bringIntoView() }
                        }
                    }
                    .bringIntoViewRequester(requester)
                    .border(
                        border = if (isFocused.value) BorderStroke(
                            2.dp,
                            focusedColor
                        ) else BorderStroke(
                            0.dp,
                            color = colorResource(id = R.color.transparent)
                        ), shape = shape
                    )
                    .drawBehind {
                        // Converts 2dp to pixels; at density 3 the stroke is 6px.
                        val strokeWidth = 2 * density
                        // Centres the stroke half its width above the bottom edge so it stays
                        // inside the clip. Example: height 150px (50dp at density 3) and stroke
                        // 6px give y = 147, painting from 144 to 150.
                        val y = size.height - strokeWidth / 2

                        // Draws the unfocused-color underline in every state, behind the field's
                        // own drawing.
                        drawLine(
                            unfocusedColor,
                            Offset(0f, y),
                            Offset(size.width, y),
                            strokeWidth
                        )
                    },
                placeholder = {
                    Text(
                        text = if (model.placeHolder != "") {
                            // A non-empty placeHolder only selects this resource; the model's own
                            // placeHolder text is not displayed.
                            stringResource(id = R.string.login_placeholder_password)
                        } else {
                            stringResource(id = R.string.login_prompt_password)
                        },
                        fontSize = 14.sp
                    )
                },
                trailingIcon = {
                    val image =
                        if (passwordVisible.value) R.drawable.icons_complete_registration_visibility_on else R.drawable.icons_complete_registration_visibility_off
                    val description = if (passwordVisible.value) "Hide password" else "Show password"

                    IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                        // The icon reflects the current visibility; the description strings are
                        // literals, not resources.
                        Icon(painter = painterResource(id = image), description)
                    }

                },
                textStyle = TextStyle(fontSize = 14.sp),
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        manager.clearFocus()
                    }
                ),
                maxLines = 1,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = errorBackGround,
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = color,
                    disabledLabelColor = Color.Gray
                )
            )

            // The error block appears only when validation is explicitly false; null shows
            // nothing.
            if (model.isValidated == false) {
                ErrorComposable(
                    model.errorMessage,
                    R.color.result_lost,
                    R.drawable.error_message,
                    modifier = Modifier.padding(top = 16.dp, bottom = 0.dp)
                )
            }

            // Keyed on the whole TextFieldValue, which also compares selection and composition.
            // Cursor moves therefore restart the effect and re-emit unchanged text. A restart
            // cancels any emit still suspended from the previous key.
            LaunchedEffect(usernameTextState.value) {
                if (usernameTextState.value.text.isBlank()) {
                    // Blank or whitespace-only input emits nothing. Clearing the field therefore
                    // sends no update, and the pipeline keeps whatever it last received.
                    return@LaunchedEffect
                }



                // emit suspends, so it runs inside the effect coroutine rather than in
                // onValueChange.
                pipelines.password.emit(usernameTextState.value.text)

            }
        }

    }

    /**
     * Username input with the same structure as the password field, but without masking,
     * validation or a link. Non-blank text goes to pipelines.username.
     */
    @Composable
    private fun UsernameComposable(
        model: UserNameInputModel,
        requester: BringIntoViewRequester,
        scope: CoroutineScope
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The caption reuses the username hint string, which is also used as the
                // placeholder.
                LabelComposable(stringResource(R.string.username_hint), "")

            }

            val isFocused = remember { mutableStateOf(false) }
            val shape = RoundedCornerShape(8.dp)
            val unfocusedColor = colorResource(model.unFocusedBorderColor)
            val focusedColor = colorResource(model.focusedColorBorder)

            // Seeded once from model.value. The remember has no key, so later model updates are
            // not reflected.
            val usernameTextState = remember { mutableStateOf(TextFieldValue(model.value ?: "")) }
            val manager = LocalFocusManager.current

            val backGroundColor: Color = if (isFocused.value) {
                colorResource(id = model.backGroundFocusColor)
            } else {
                colorResource(id = model.backGroundUnFocusColor)
            }

            // ImeAction.Next combined with onNext moving focus down sends the keyboard action to
            // the next focusable, which is the password field when both are shown. Both indicator
            // colors are transparent, so only the border and the drawBehind underline mark the
            // field.
            TextField(
                value = usernameTextState.value,
                onValueChange = { usernameTextState.value = it },
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth()
                    .clip(shape)
                    .semantics(false, {
                        contentDescription =
                            "Login.UsernameField"
                        testTagsAsResourceId = true
                    })
                    .bringIntoViewRequester(requester)
                    .onFocusChanged {
                        // Same focus handling as the password field, except here the requester
                        // modifier comes before onFocusChanged.
                        isFocused.value = it.isFocused
                        if (it.isFocused) {
                            scope.launch { requester.bringIntoView() }
                        }
                    }
                    .border(
                        border = if (isFocused.value) BorderStroke(
                            2.dp,
                            focusedColor
                        ) else BorderStroke(
                            0.dp,
                            color = colorResource(id = R.color.transparent)
                        ), shape = shape
                    )
                    .drawBehind {
                        // Same 2dp underline geometry as the password field; at density 2 the
                        // stroke is 4px and sits at y = height - 2.
                        val strokeWidth = 2 * density
                        val y = size.height - strokeWidth / 2

                        drawLine(
                            unfocusedColor,
                            Offset(0f, y),
                            Offset(size.width, y),
                            strokeWidth
                        )
                    },
                placeholder = {
                    Text(
                        text = stringResource(id = R.string.username_hint),
                        fontSize = 14.sp
                    )
                },
                textStyle = TextStyle(fontSize = 14.sp),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        manager.moveFocus(FocusDirection.Down)
                    }
                ),
                maxLines = 1,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = backGroundColor,
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledLabelColor = Color.Gray
                )
            )

            // Keyed on the text only, unlike the password effect, so moving the cursor neither
            // restarts it nor re-emits.
            LaunchedEffect(usernameTextState.value.text) {
                if (usernameTextState.value.text.isBlank()) {
                    return@LaunchedEffect
                }

                pipelines.username.emit(usernameTextState.value.text)

            }


        }

    }

    /**
     * Header row with a bold title on the left and a nested full-width row that right-aligns an
     * "or" label and a register link.
     */
    @Composable
    fun TitleComposable() {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(
                text = stringResource(R.string.login),
                color = colorResource(id = R.color.colorPrimaryGreyDark),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = getOpenSansFamily()
            )

            // fillMaxWidth takes the space left after the title, which pushes this row's content
            // to the right edge.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.End) {

                Text(
                    text = stringResource(R.string.login_composable_or),
                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getOpenSansFamily()
                )

                // Only the link text is clickable. It posts the same REGISTER action as the
                // register button.
                Text(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clickable {
                            pipelines.extraActions.postValue(ExtraLoginActions.REGISTER)

                        },
                    text = stringResource(R.string.login_btn_register),
                    color = colorResource(id = R.color.blueLight),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getOpenSansFamily()
                )
            }
        }
    }


    /**
     * Emits two Text nodes straight into the caller's layout with no wrapper, so the calling Row
     * decides their arrangement. The bold caption is followed by a gray secondary caption,
     * separated only by the caption's 4dp end padding.
     */
    @Composable
    fun LabelComposable(caption: String, additionalCaption: String) {
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .padding(end = 4.dp),
            text = caption,
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = getOpenSansFamily()
        )

        Text(
            modifier = Modifier
                .wrapContentWidth(),
            text = additionalCaption,
            color = Color.Gray,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = getOpenSansFamily()
        )
    }

}
