/*
 * Draws the registration form fields and posts each user action into the event channels it is
 * given. Each input keeps its text in local state remembered per sysname, seeded from the item's
 * validation value. A LaunchedEffect keyed on that text posts edits as UpdatedValidationField
 * events, or as a Triple on a shared flow for the password, and skips the starting text. How a
 * field looks afterwards comes only from the item passed in: its validationField picks the border
 * and background colours and whether an error line appears. rowFraction sizes fields that share a
 * row.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import android.graphics.BitmapFactory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.sportsbook.fragments.registration.models.AddressVerificationRegister
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationBannerModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelAddressAutoComplete
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelGender
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelPassword
import norbevel.novi.sportsbook.fragments.registration.pipelines.ClickableTerms
import norbevel.novi.shared_module.extensions.openSansFamily
import novi.norbevel.library.account.models.RegexValidation

/**
 * The composables shared by the registration steps.
 */

/**
 * A value passes when it matches every rule; a field without rules passes when it is not blank.
 */
internal fun passesRegexValidation(value: String, rules: List<RegexValidation>): Boolean =
    if (rules.isEmpty()) value.isNotBlank()
    else rules.all { rule -> runCatching { Regex(rule.value).matches(value) }.getOrDefault(false) }

/**
 * Share of the row a field takes. Fields are laid out one after the other, so a weight below 1
 * is its part of weight + 1, and a weight of 1 takes whatever the fields before it left.
 */
private fun rowFraction(weight: Float): Float = if (weight >= 1f) 1f else weight / (1f + weight)

/**
 * A bold 12 sp caption placed above a field; it takes only the width its text needs.
 */
@Composable
fun LabelComposable(text: String) {
    Text(
        modifier = Modifier.wrapContentWidth(),
        text = text,
        color = colorResource(id = R.color.colorPrimaryGreyDark),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = openSansFamily
    )
}

/**
 * An error line: icon and message on the background colour `color`.
 */
@Composable
fun ErrorComposable(message: String, color: Int, icon: Int) {
    // Modifier order sets the layout. The bottom padding comes before clip and background, so it
    // is empty space below the coloured box. The last padding(4.dp) is inside the box, around the
    // icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 4.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(id = color))
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is cropped into a 16 dp square, 4 dp in from the left edge of the box.
        Image(
            modifier = Modifier
                .padding(start = 4.dp)
                .size(16.dp),
            painter = painterResource(id = icon),
            contentDescription = "",
            contentScale = ContentScale.Crop
        )
        // The message keeps the dark grey text colour whatever background colour the caller
        // passes.
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = message,
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = openSansFamily
        )
    }
}

@Composable
fun WarningMessageComposable(modifier: Modifier = Modifier, warningMsg: String) {
    // The 32 dp side padding comes before clip and background, so it acts as an outer margin. The
    // 8 dp padding after them is the space between the grey box and the text.
    Box(
        modifier = modifier
            .padding(start = 32.dp, end = 32.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(id = R.color.grey_light_slight_trans))
            .padding(8.dp)
    ) {
        Text(
            text = warningMsg,
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = openSansFamily
        )
    }
}

/**
 * The proceed button of a step. It is enabled once the step is complete and posts true to
 * action on a tap; while the step is being sent it shows a spinner.
 */
@Composable
fun ButtonLayout(buttonModel: ButtonModelLogin, action: SingleLiveEvent<Boolean>) {
    // White strip holding the button, padded 32 dp at the sides and 16 dp above and below.
    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .padding(start = 32.dp, end = 32.dp, top = 16.dp, bottom = 16.dp)
    ) {
        // enabled needs both flags. With isVerified true and isLoading true the button is
        // disabled, so a step already being sent cannot be posted again by another tap.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = buttonModel.isVerified && !buttonModel.isLoading,
            onClick = { action.postValue(true) },
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.colorPetrolDark),
                disabledBackgroundColor = colorResource(id = R.color.colorPetrolDarkFortyPercent)
            )
        ) {
            // While loading, the spinner takes the label's place inside the button, shown on the
            // disabled background colour.
            if (buttonModel.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = colorResource(id = R.color.white),
                    strokeWidth = 2.dp
                )
            } else {
                Text(
                    text = buttonModel.buttonLabel,
                    color = colorResource(id = R.color.white),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSansFamily
                )
            }
        }
    }
}

/**
 * The title of the first step with the way back to login for users who have an account.
 */
@Composable
fun createYourAccountComposable(goToLoginEvent: SingleLiveEvent<Boolean>) {
    // The title sits on the left; the inner row fills the width left after it and pushes the "or
    // login" texts to the right end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, top = 24.dp, end = 30.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.registration_create_account),
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSansFamily
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.login_composable_or),
                color = colorResource(id = R.color.colorPrimaryGreyDark),
                fontSize = 12.sp,
                fontFamily = openSansFamily
            )
            // Only the login word is tappable and each tap posts true; the title and the "or" text
            // post nothing.
            Text(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .clickable { goToLoginEvent.postValue(true) },
                text = stringResource(id = R.string.login),
                color = colorResource(id = R.color.blueLight),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = openSansFamily
            )
        }
    }
}

/**
 * The banner of a step, loaded from its url. A tap opens the terms the banner's offer is under.
 */
@Composable
fun RegistrationBannerComponent(item: RegistrationBannerModel, clickableTerms: SingleLiveEvent<ClickableTerms>) {
    // Without a banner source nothing is drawn and no download starts, even when url is set.
    if (item.banner?.source == null) return
    // produceState restarts when url changes and starts again from null. The old image disappears
    // and nothing is drawn until the new bitmap is decoded.
    val image by produceState<ImageBitmap?>(initialValue = null, item.url) {
        // The download and decode run on the IO dispatcher, off the main thread, and the result is
        // written back to the state.
        value = withContext(Dispatchers.IO) {
            // Any failure, such as a malformed url, a network error or an exception while
            // decoding, becomes null, so the banner is not shown.
            runCatching {
                // use closes the stream whether decoding succeeds or throws. decodeStream gives
                // null for data it cannot decode, which also leaves the banner hidden.
                URL(item.url).openStream().use { BitmapFactory.decodeStream(it)?.asImageBitmap() }
            }.getOrNull()
        }
    }
    // The image is composed only once a bitmap exists; it fills the width and its height follows
    // the bitmap's ratio.
    image?.let {
        // Tapping the banner always posts TERMS, never the privacy policy.
        Image(
            bitmap = it,
            contentDescription = "",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { clickableTerms.postValue(ClickableTerms.TERMS) }
        )
    }
}

/**
 * One text input of a registration form. Every change posts the text, checked against the
 * field's rules, to updatedValue; focus changes go to focusState. With showError the field's
 * own error is shown under it; otherwise its row shows the errors.
 */
@Composable
fun RegistrationInputComponent(
    item: RegistrationInputModel,
    weight: Float,
    showError: Boolean,
    updatedValue: SingleLiveEvent<UpdatedValidationField>,
    focusState: SingleLiveEvent<Pair<String, Boolean>>? = null
) {
    // Keyed on sysname, so the typed text survives new items for the same field, and a later
    // validationField.value does not overwrite what the user is typing. The starting text is
    // validationField.value, else prefilValue.
    val textState = remember(item.sysname) {
        mutableStateOf(TextFieldValue(item.validationField?.value ?: item.prefilValue))
    }
    // Not keyed, so the focus flag outlives a change of item; it starts false, matching an
    // unfocused field.
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)

    // rowFraction gives the width share. Weight 0.5 becomes 0.5 / 1.5, a third of the row, and a
    // following field of weight 1 gets fillMaxWidth(1f) of the two thirds left to it.
    Column(modifier = Modifier.fillMaxWidth(rowFraction(weight))) {
        TextField(
            value = textState.value,
            onValueChange = { newText ->
                val limit = item.maxCharLimit
                if (limit == null || newText.text.length <= limit) {
                    // A change that would pass maxCharLimit is dropped whole. With a limit of 11
                    // and 10 characters typed, pasting 5 more leaves the field at its 10
                    // characters rather than cutting the paste to 1.
                    RegistrationInputTextUpdater(textState)(newText)
                }
            },
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .clip(shape)
                .onFocusChanged {
                    // Compose reports focus once when the field is first laid out. Since isFocused
                    // starts false, that unfocused report and any repeat of the same state post
                    // nothing, so focusState only sees real changes.
                    if (isFocused.value != it.isFocused) {
                        isFocused.value = it.isFocused
                        focusState?.postValue(item.sysname to it.isFocused)
                    }
                }
                .border(
                    border = BorderStroke(
                        if (isFocused.value) 2.dp else 1.dp,
                        colorResource(id = if (isFocused.value) item.focusedColorBorder else item.unFocusedBorderColor)
                    ),
                    shape = shape
                ),
            placeholder = { Text(text = item.hint, fontSize = 14.sp) },
            textStyle = TextStyle(fontSize = 14.sp),
            visualTransformation = item.visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = item.keyboardType, imeAction = item.imeAction),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = colorResource(id = if (isFocused.value) item.backGroundFocusColor else item.backGroundUnFocusColor),
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
        // The error shows only when the value is marked failed and the field is not focused, so it
        // hides during typing; a null validationField shows none. The message falls back from the
        // server's response to the server's rule message, then a local string resource, then an
        // empty text.
        if (showError && item.validationField?.isValidated == false && !isFocused.value) {
            ErrorComposable(
                message = item.validationField?.responseError
                    ?: item.regexValidationErrorMessage
                    ?: item.regexValidationErrorMessageLocal?.let { stringResource(id = it) }
                    ?: "",
                color = R.color.result_lost,
                icon = R.drawable.error_message
            )
        }
    }

    // Keyed on the text only, so moving the cursor or selection does not rerun it; each change of
    // the characters does.
    LaunchedEffect(textState.value.text) {
        // Because the check compares with the starting value, typing the field back to exactly its
        // starting text posts nothing for that text.
        val text = textState.value.text
        // The first run sees the text the field started with; only edits are posted.
        if (text == (item.validationField?.value ?: item.prefilValue)) return@LaunchedEffect
        // isValidated is worked out here from the field's rules. A value must match every rule,
        // and a rule whose pattern does not compile counts as not matched. With no rules, "  "
        // fails while "a" passes.
        updatedValue.postValue(
            UpdatedValidationField(
                ValidationField(
                    value = text,
                    isValidated = passesRegexValidation(text, item.regexValidation),
                    hasInstantValidation = true,
                    postName = item.sysname
                ),
                item
            )
        )
    }
}

/**
 * The street input. Its text goes to updatedValue like any field and to updatedValueSecondPart,
 * which looks up matching addresses; the found ones drop down under it, and choosing one posts
 * it to updatedValueAddressAutoComplete.
 */
@Composable
fun RegistrationInputComponentAddress(
    item: RegistrationInputModelAddressAutoComplete,
    weight: Float,
    updatedValue: SingleLiveEvent<UpdatedValidationField>,
    updatedValueSecondPart: MutableSharedFlow<Pair<RegistrationInputModelAddressAutoComplete, String>>,
    updatedValueAddressAutoComplete: SingleLiveEvent<Pair<RegistrationInputModelAddressAutoComplete, AddressVerificationRegister>>
) {
    // Empty when the model has no value yet, so the field starts blank. The text state, the
    // chosen-suggestion text and the check in the effect below all begin from this.
    val startText = item.validationField?.value ?: ""
    val textState = remember(item.sysname) { mutableStateOf(TextFieldValue(startText)) }
    // Holds the text of the suggestion last chosen. It is handed to AddressSelectionClick along
    // with textState and expanded, and the effect below skips text equal to it.
    val selectedOptionText = remember(item.sysname) { mutableStateOf(startText) }
    // Keyed on shouldShowDropDown and listOfAddresses, so a dismissal lasts only until the item
    // brings a different list or flag; then the menu opens again if shouldShowDropDown is true.
    val expanded = remember(item.shouldShowDropDown, item.listOfAddresses) { mutableStateOf(item.shouldShowDropDown) }
    // Unlike the other inputs, focus changes here stay local and are not posted anywhere.
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)

    Column(modifier = Modifier.fillMaxWidth(rowFraction(weight))) {
        // Unlike the plain input, this field has no length limit: every change goes straight to
        // the text updater.
        TextField(
            value = textState.value,
            onValueChange = RegistrationInputTextUpdater(textState),
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .clip(shape)
                .onFocusChanged { isFocused.value = it.isFocused }
                .border(
                    border = BorderStroke(
                        if (isFocused.value) 2.dp else 1.dp,
                        colorResource(id = if (isFocused.value) item.focusedColorBorder else item.unFocusedBorderColor)
                    ),
                    shape = shape
                ),
            placeholder = { Text(text = item.hint, fontSize = 14.sp) },
            trailingIcon = if (item.isLoading == true) {
                {
                    // The spinner appears only when isLoading is exactly true; null counts as not
                    // loading.
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = colorResource(id = R.color.colorPetrolDark),
                        strokeWidth = 2.dp
                    )
                }
            } else null,
            textStyle = TextStyle(fontSize = 14.sp),
            keyboardOptions = KeyboardOptions(keyboardType = item.keyboardType),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = colorResource(id = if (isFocused.value) item.backGroundFocusColor else item.backGroundUnFocusColor),
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
        // Dismissing the menu, for example by a tap outside it, only closes it locally; nothing is
        // posted.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // A null list draws an empty menu. Each address becomes one item, in list order.
            item.listOfAddresses.orEmpty().forEach { option ->
                DropdownMenuItem(
                    onClick = AddressSelectionClick(
                        updatedValueAddressAutoComplete,
                        item,
                        option,
                        selectedOptionText,
                        textState,
                        expanded
                    )
                ) {
                    // The option's content is built for this address and drawn in the menu item's
                    // row scope.
                    AddressOptionItem(option)(this)
                }
            }
        }
    }

    LaunchedEffect(textState.value.text) {
        // Returning the field to its starting text, empty for a new form, posts nothing and starts
        // no lookup.
        val text = textState.value.text
        // Text set by choosing a suggestion is not looked up again.
        if (text == startText || text == selectedOptionText.value) return@LaunchedEffect
        // The field event is posted before the lookup for the same text is started.
        updatedValue.postValue(
            UpdatedValidationField(
                ValidationField(
                    value = text,
                    isValidated = passesRegexValidation(text, item.regexValidation),
                    hasInstantValidation = true,
                    postName = item.sysname
                ),
                item
            )
        )
        // Called inside the effect, so if it suspends, a newer text cancels it before it finishes.
        registrationInputComponentAddressEmit(updatedValueSecondPart, item, textState)
    }
}

/**
 * The suggestion that lets the user type the address in by hand.
 */
@Composable
fun SpannableTextAddressManual() {
    // The text itself has no click handling; the dropdown item that contains it takes the tap.
    Text(
        text = buildAnnotatedString {
            append(stringResource(id = R.string.registration_address_not_found))
            append(" ")
            // pushStyle and pop wrap only the manual-entry words, leaving the "not found" text and
            // the space in the default colour.
            pushStyle(SpanStyle(color = colorResource(id = R.color.blueLight), fontWeight = FontWeight.SemiBold))
            append(stringResource(id = R.string.registration_address_manual))
            pop()
        },
        fontSize = 13.sp,
        fontFamily = openSansFamily
    )
}

/**
 * Male / female choice. A choice posts "male" or "female", already valid, to clickEvent.
 */
@Composable
fun RegistrationInputComponentGender(
    item: RegistrationInputModelGender,
    clickEvent: SingleLiveEvent<UpdatedValidationField>
) {
    // The choice is local and keyed on sysname, so a new item for the same field does not reset it
    // after a tap; it starts from item.isMale.
    val isMale = remember(item.sysname) { mutableStateOf(item.isMale) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, top = 16.dp, end = 30.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each pair is the value its row stands for and its label, so the male option is drawn
        // first.
        listOf(true to R.string.registration_gender_male, false to R.string.registration_gender_female).forEach { (male, title) ->
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(4.dp))
                    .background(colorResource(id = item.backgroundColor))
                    .clickable {
                        // The radio selection changes at once, before any new item arrives.
                        isMale.value = male
                        // The posted value is the fixed text "male" or "female" and is always
                        // marked valid, since a post only happens when one of the two is chosen.
                        clickEvent.postValue(
                            UpdatedValidationField(
                                ValidationField(
                                    value = if (male) "male" else "female",
                                    isValidated = true,
                                    hasInstantValidation = true,
                                    postName = item.sysname
                                ),
                                item
                            )
                        )
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onClick is null, so the radio has no tap handling of its own. The row's
                // clickable takes the tap, which makes the label tappable too.
                RadioButton(
                    selected = isMale.value == male,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colorResource(id = item.checkedColor),
                        unselectedColor = colorResource(id = item.unCheckedColor)
                    )
                )
                Text(
                    text = stringResource(id = title),
                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                    fontSize = 12.sp,
                    fontFamily = openSansFamily
                )
            }
        }
    }
}

/**
 * The password input with a show / hide toggle. Every change posts the sysname, text and rules
 * to textField; focus changes go to focusState.
 */
@Composable
fun RegistrationInputComponentPassword(
    item: RegistrationInputModelPassword,
    textField: MutableSharedFlow<Triple<String, String, List<RegexValidation>>>,
    focusState: SingleLiveEvent<Pair<String, Boolean>>
) {
    // Starts from validationField.value or empty; the effect below compares with this to skip the
    // first run.
    val startText = item.validationField?.value ?: ""
    val textState = remember(item.sysname) { mutableStateOf(TextFieldValue(startText)) }
    // rememberSaveable keeps the show / hide choice across configuration changes, while the text
    // uses plain remember. The password starts hidden.
    val passwordVisible: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
    val isFocused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)

    Column(modifier = Modifier.fillMaxWidth()) {
        TextField(
            value = textState.value,
            onValueChange = RegistrationInputTextUpdater(textState),
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth()
                .clip(shape)
                .onFocusChanged {
                    // As in the plain input, only real focus changes are posted, not the first
                    // unfocused report.
                    if (isFocused.value != it.isFocused) {
                        isFocused.value = it.isFocused
                        focusState.postValue(item.sysname to it.isFocused)
                    }
                }
                .border(
                    border = BorderStroke(
                        if (isFocused.value) 2.dp else 1.dp,
                        colorResource(id = if (isFocused.value) item.focusedColorBorder else item.unFocusedBorderColor)
                    ),
                    shape = shape
                ),
            placeholder = { Text(text = item.hint, fontSize = 14.sp) },
            trailingIcon = {
                IconButton(onClick = PasswordVisibilityToggle(passwordVisible)) {
                    // Shows the "on" icon while the password is visible and the "off" icon while
                    // it is masked.
                    PasswordVisibilityIcon(
                        if (passwordVisible.value) R.drawable.icons_complete_registration_visibility_on
                        else R.drawable.icons_complete_registration_visibility_off
                    )()
                }
            },
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            textStyle = TextStyle(fontSize = 14.sp),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = colorResource(id = if (isFocused.value) item.backGroundFocusColor else item.backGroundUnFocusColor),
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
        // The password always shows its own error once it failed and is not focused. There is no
        // showError switch and no local string fallback, so a failure without a server message
        // shows an empty text.
        if (item.validationField?.isValidated == false && !isFocused.value) {
            ErrorComposable(
                message = item.validationField?.responseError ?: item.regexValidationErrorMessage ?: "",
                color = R.color.result_lost,
                icon = R.drawable.error_message
            )
        }
    }

    LaunchedEffect(textState.value.text) {
        // Skipping the starting text means a restored password is not posted again on first
        // composition.
        if (textState.value.text == startText) return@LaunchedEffect
        // The sysname, text and rules are handed on so the rules can be ticked. This runs inside
        // the effect, so a newer text cancels it if it suspends.
        registrationInputComponentPasswordModifierUpdate(textField, item, textState)
    }
}

/**
 * The terms text of the first step. The parts privacyPolicy and terms are links; a tap posts
 * the ClickableTerms name of the page to action.
 */
@Composable
fun SpanComposableTerms(
    text: String,
    privacyPolicy: String,
    terms: String,
    action: SingleLiveEvent<String>
) {
    // Read once in the composable scope and used for both links.
    val linkColor = colorResource(id = R.color.blueLight)
    val annotated = buildAnnotatedString {
        append(text)
        listOf(privacyPolicy to ClickableTerms.PRIVACY_POLICY, terms to ClickableTerms.TERMS).forEach { (part, page) ->
            val start = text.indexOf(part)
            // The isNotEmpty check is needed because indexOf of an empty string is 0, which would
            // add an empty annotation at the start.
            if (part.isNotEmpty() && start >= 0) {
                addStyle(SpanStyle(color = linkColor, fontWeight = FontWeight.SemiBold), start, start + part.length)
                // The annotation carries the enum name, such as "PRIVACY_POLICY", and covers the
                // same range as the style.
                addStringAnnotation(tag = "link", annotation = page.name, start = start, end = start + part.length)
            }
        }
    }
    // A tap gives a character offset, and only an annotation covering it is posted, so taps on
    // plain text post nothing.
    ClickableText(
        text = annotated,
        modifier = Modifier.padding(top = 16.dp),
        style = TextStyle(
            fontSize = 12.sp,
            fontFamily = openSansFamily,
            color = colorResource(id = R.color.colorPrimaryGreyDark)
        ),
        onClick = { offset ->
            annotated.getStringAnnotations(tag = "link", start = offset, end = offset)
                .firstOrNull()?.let { action.postValue(it.item) }
        }
    )
}
