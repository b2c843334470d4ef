/*
 * Draws the third registration step with Jetpack Compose from a RegistrationStepThreeViewItem and
 * reports every user action by posting a value to a stream on the shared pipelines object.
 * handleState chooses between a loading screen and the form. initComposable stacks the optional
 * sections (terms checkbox, warning, app-install bonus row, bonus-offer consent) in a scrollable
 * list above a button. Each checkbox keeps a remembered Boolean for its background. Most check
 * marks follow the item instead, so they change only when a new item arrives back through the view
 * state; OffersRow is the exception and follows its own state. The postal/city and street/number
 * composables each pair two input models under one label and one shared error line.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.betrequestmodule.ui.activities.betrequest.screen.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.models.BonusOptions
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationAddressStreetNumberWrapper
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelAPostalCityWrapper
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelSimpleTncs
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelTncsBonus
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepThreePipeLines
import norbevel.novi.sportsbook.fragments.registration.view_items.RegistrationStepThreeViewItem
import norbevel.novi.shared_module.extensions.openSansFamily

/**
 * Builds step-three screens. The pipelines handed to BaseViewFactory are read back as `pipelines`
 * inside every click callback below.
 */
class RegistrationStepThreeViewFactory(pipelines: RegistrationStepThreePipeLines) : BaseViewFactory<RegistrationStepThreePipeLines, RegistrationStepThreeViewItem>(pipelines = pipelines) {

    /**
     * Only Loading and Loaded draw anything. Error and any other state draw nothing, so the screen
     * stays empty. On Loaded the result is cast to RegistrationStepThreeViewItem before it is
     * rendered.
     */
    @Composable
    override fun handleState(viewstate: ViewState<RegistrationStepThreeViewItem>) {

        when (viewstate) {
            is ViewState.Loading -> LoadingComposable(R.color.white, R.drawable.ic_logo_toolbar_n_dark)
            is ViewState.Loaded -> initComposable(viewstate.result as RegistrationStepThreeViewItem)
            is ViewState.Error -> {}
            else -> {}
        }
    }

    /**
     * weight(1f, false) on the list lets it shrink to its content but never grow past the space
     * left in the outer Column. So ButtonLayout sits just under a short list, and stays pinned at
     * the bottom under a long one.
     */
    @Composable
    fun initComposable(castedData: RegistrationStepThreeViewItem) {

        Column(
                modifier = Modifier
                        .background(Color.White)
                        .semantics {

                        }
                        .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {

            // content
            LazyColumn(
                    modifier = Modifier
                            .background(Color.White)
                            .fillMaxWidth()
                            .padding(
                                    bottom = 8.dp
                            )
                            .weight(1f, false),
                    content = {
                        // tncs
                        when (castedData.tncs18) {
                            is RegistrationInputModelSimpleTncs -> item {
                                // The when has no else branch, so a null or differently typed
                                // tncs18 adds no list item at all. The smart cast lets the
                                // property be passed directly as RegistrationInputModelSimpleTncs.
                                RegistrationInputSimpleTncsComponent(item = castedData.tncs18)
                            }
                        }

                        // warning msg
                        if (castedData.warningMsg != null) {
                            // Added only for a non-null warning. The top padding keeps it apart
                            // from the terms row above.
                            item {
                                WarningMessageComposable(modifier = Modifier.padding(top = 16.dp), warningMsg = castedData.warningMsg)
                            }
                        }

                        // bonusdata
                        if (castedData.isTherAppInstallBonus != null) {
                            // This row exists only while isTherAppInstallBonus is non-null.
                            item {
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier
                                            .padding()
                                            .fillMaxWidth()
                                ) {
                                    // onCheckedChange is null, so the box cannot be toggled here
                                    // and only shows the model's isValidated. If any link in that
                                    // chain is null, it shows as unchecked.
                                    Checkbox(
                                            checked = castedData.isTherAppInstallBonus?.validationField?.isValidated ?: false,
                                            onCheckedChange = null,
                                            colors = CheckboxDefaults.colors(
                                                    checkedColor = colorResource(id = R.color.blueBase),
                                                    uncheckedColor = colorResource(id = R.color.lightGray1),
                                                    checkmarkColor = Color.Unspecified,
                                                    disabledColor = Color.Unspecified,
                                                    disabledIndeterminateColor = Color.Unspecified
                                            )
                                    )
                                    // The caption is a fixed literal, not a string resource, so it
                                    // is not picked per locale like the other captions.
                                    Text(text = "Ich möchte die Twin Deal Garantie im Wert von bis zu 100€ von Beispielanbieter erhalten.", style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Bold, fontFamily = openSansFamily))
                                }
                            }
                        }

                        // tncs bonus
                        when(castedData.tncs18Bonus)
                        {
                            is RegistrationInputModelTncsBonus -> item {
                                // Added only when tncs18Bonus is a
                                // RegistrationInputModelTncsBonus; otherwise no item is emitted.
                                RegistrationInputComponentTncs(castedData.tncs18Bonus)
                            }
                        }
                    }
            )

            // Sits outside the LazyColumn, so the button is drawn even when every optional section
            // is absent. Taps go to pipelines.registrationProceed.
            ButtonLayout(buttonModel = castedData.buttonModel, action = pipelines.registrationProceed)
        }
    }

    /**
     * The terms row has two sources of truth. The check mark reads the item, while the background
     * colour reads the local tncsChecked, which is updated at once on each tap.
     */
    @Composable
    private fun RegistrationInputSimpleTncsComponent(item: RegistrationInputModelSimpleTncs) {

        // Read once per composition so the click handler can clear focus from whatever text field
        // is active before the change is posted.
        val manager = LocalFocusManager.current

        // remember has no key, so the seed comes from the first item only. If a later item arrives
        // with isValidated false in the same slot, the background keeps the checked colour until
        // the user taps again.
        val tncsChecked = remember { mutableStateOf<Boolean>(item.validationField?.isValidated ?: false) }

        Column(
                modifier = Modifier
                        .padding(
                                start = 32.dp,
                                top = 16.dp,
                                end = 32.dp
                        )
                        .semantics {

                        }
                        .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // Clipping before background gives the coloured row 4dp rounded corners.
            val shape = RoundedCornerShape(4.dp)
            // tncs
            Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                            .fillMaxWidth()
                            .clip(shape)
                            .background(colorResource(if (tncsChecked.value) item.checkedColorBackground else item.unCheckedColorBackground))
            ) {
                // The mark comes from item.validationField, not from tncsChecked. A tap shows on
                // the box only once an updated item comes back through the view state.
                Checkbox(
                        checked = item.validationField?.isValidated ?: false,
                        onCheckedChange = {
                            when(it) {
                                // Both branches clear focus and post the same
                                // UpdatedValidationField. Only the value differs: "true" or
                                // "false", from it.toString(). isValidated is always false and
                                // hasInstantValidation always true, and the original item is
                                // attached.
                                true -> {
                                    manager.clearFocus()
                                    pipelines.registrationItemUpdate.postValue(UpdatedValidationField(ValidationField(value = it.toString(), isValidated = false, hasInstantValidation = true, item.postName), item))
                                }
                                false -> {
                                    manager.clearFocus()
                                    pipelines.registrationItemUpdate.postValue(UpdatedValidationField(ValidationField(value = it.toString(), isValidated = false, hasInstantValidation = true, item.postName), item))
                                }
                            }
                            tncsChecked.value = it
                        },
                        colors = CheckboxDefaults.colors(
                                checkedColor = colorResource(id = item.checkedColor),
                                uncheckedColor = colorResource(id = item.unCheckedColor),
                                checkmarkColor = Color.Unspecified,
                                disabledColor = Color.Unspecified,
                                disabledIndeterminateColor = Color.Unspecified
                        )
                )
                // A missing caption or extraCaption falls back to R.string.empty, and a missing
                // sysname falls back to "". This way SpanComposable always receives valid
                // arguments.
                SpanComposable(mainText = item.caption ?: R.string.empty, spannable = item.extraCaption ?: R.string.empty, sysname = item.sysname ?: "")
            }
        }
    }

    @Composable
    fun SpanComposable(@StringRes mainText: Int, @StringRes spannable: Int, sysname: String) {
        // These locals shadow the resource-id parameters of the same names and hold the resolved
        // strings.
        val mainText = stringResource(id = mainText)
        val spanningText = stringResource(id = spannable)

        val annotatedString = buildAnnotatedString {
            append(mainText)
            // The style is pushed before the annotation, so pop() closes only the annotation. The
            // colour stays open to the end, but nothing is appended after it, so both cover the
            // same range.
            pushStyle(SpanStyle(color = colorResource(R.color.blueLight)))
            // The tag is the spanning text itself. The click lookup below must therefore query
            // with the same spanningText, or no annotation would match.
            pushStringAnnotation(tag = spanningText, annotation = spanningText)
            // The surrounding spaces fall inside the annotated range, so clicking just beside the
            // word still counts.
            append(" $spanningText ")
            pop()
        }

        // A click posts a pair: the annotation text, which equals spanningText, and the sysname
        // passed in.
        ClickableText(
                text = annotatedString,
                modifier = Modifier.padding(8.dp),
                style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = openSansFamily),
                onClick = { offset -> annotatedString.getStringAnnotations(tag = spanningText, start = offset, end = offset).firstOrNull()?.let { annotation -> pipelines.spanClick.postValue(annotation.item to sysname)} }
        )
    }

    /**
     * Shows the marketing-consent checkbox. While it is ticked locally, it also shows the three
     * channel rows. tncsChecked is seeded from bonusOfferData.userWantsOffers, or false when that
     * is missing, and it drives both the background and whether the rows appear.
     */
    @Composable
    fun RegistrationInputComponentTncs(item: RegistrationInputModelTncsBonus) {

        val tncsChecked = remember { mutableStateOf<Boolean>(item.bonusOfferData?.userWantsOffers
                ?: false) }

        Column(
                modifier = Modifier
                        .padding(
                                start = 32.dp,
                                top = 16.dp,
                                end = 32.dp
                        )
                        .semantics {

                        }
                        .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // tncs
            val shape = RoundedCornerShape(4.dp)
            // Lets the checkbox drop text-field focus before posting.
            val manager = LocalFocusManager.current

            Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                            .clip(shape)
                            .background(colorResource(if (tncsChecked.value) item.checkedColorBackground else item.unCheckedColorBackground))
            ) {
                // As in the simple terms row, the mark reads the model while the background reads
                // local state. Each tap posts UpdatedAgr with the key "userWantsOffers" and the
                // new Boolean to registrationItemBonusData.
                Checkbox(
                        checked = item.bonusOfferData?.userWantsOffers ?: false,
                        onCheckedChange = {
                            when(it) {
                                true -> {
                                    manager.clearFocus()
                                    pipelines.registrationItemBonusData.postValue(UpdatedAgr("userWantsOffers" to it))
                                }
                                false -> {
                                    manager.clearFocus()
                                    pipelines.registrationItemBonusData.postValue(UpdatedAgr("userWantsOffers" to it))
                                }
                            }
                            tncsChecked.value = it },
                        colors = CheckboxDefaults.colors(
                                checkedColor = colorResource(id = item.checkedColor),
                                uncheckedColor = colorResource(id = item.unCheckedColor),
                                checkmarkColor = Color.Unspecified,
                                disabledColor = Color.Unspecified,
                                disabledIndeterminateColor = Color.Unspecified
                        )
                )
                Text(
                        text = stringResource(id = item.tncsCheckBoxTextValue),
                        modifier = Modifier.padding(8.dp),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = openSansFamily
                )
            }

            // Depends on local state, so the channel rows appear or vanish on the tap itself,
            // without waiting for the model to round-trip.
            if (tncsChecked.value) {
                // weight taken from the enclosing column scope
                val offersModifier = Modifier.weight(1f, false)
                // SpaceBetween spreads the three channel boxes across the full width, and they
                // share one weighted modifier.
                Row(
                        Modifier
                                .fillMaxWidth()
                                .padding(top = 2.dp),
                        Arrangement.SpaceBetween,
                        Alignment.CenterVertically
                ) {
                    // Each row receives its own nullable flag. A null flag starts that row
                    // checked, because of OffersRow's `?: true`. checkedOffers is always true
                    // here, since this block runs only while tncsChecked is true.
                    OffersRow(shape = shape, offerValue = item.bonusOfferData?.emailOffer, item = item, bonusOptions = BonusOptions.EMAIL, textResource = R.string.emai_plain_untranslated, checkedOffers = tncsChecked.value, modifier = offersModifier)
                    OffersRow(shape = shape, offerValue = item.bonusOfferData?.smsOffer, item = item, bonusOptions = BonusOptions.SMS, textResource = R.string.sms_untranslated, checkedOffers = tncsChecked.value, modifier = offersModifier)
                    OffersRow(shape = shape, offerValue = item.bonusOfferData?.phoneCallOffer, item = item, bonusOptions = BonusOptions.PHONE, textResource = R.string.phone_calls, checkedOffers = tncsChecked.value, modifier = offersModifier)
                }
            }

        }
    }

    /**
     * Shows one contact-channel checkbox whose mark and background both follow the local
     * offersChecked. On each tap it posts Pair(checkedOffers, bonusOptions) to
     * registrationItemBonusData. The receiver tells EMAIL, SMS and PHONE apart by the BonusOptions
     * value.
     */
    @Composable
    fun OffersRow(shape: RoundedCornerShape, offerValue: Boolean?, item: RegistrationInputModelTncsBonus, bonusOptions: BonusOptions, @StringRes textResource: Int, checkedOffers: Boolean, modifier: Modifier) {
        // Unkeyed remember, so the flag is seeded from offerValue only on first composition. A
        // missing value starts as true.
        val offersChecked = remember { mutableStateOf<Boolean>(offerValue ?: true) }

        Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = modifier
                        .clip(shape)
                        .background(colorResource(if (offersChecked.value) item.checkedColorBackground else item.unCheckedColorBackground))
        ) {
            // This is the only checkbox here that reads its own remembered state, so the mark
            // flips immediately on each tap.
            Checkbox(
                    checked = offersChecked.value,
                    onCheckedChange = { offersChecked.value = it
                        pipelines.registrationItemBonusData.postValue(Pair(checkedOffers, bonusOptions))
                               },
                    colors = CheckboxDefaults.colors(
                            checkedColor = colorResource(id = item.checkedColor),
                            uncheckedColor = colorResource(id = item.unCheckedColor),
                            checkmarkColor = Color.Unspecified,
                            disabledColor = Color.Unspecified,
                            disabledIndeterminateColor = Color.Unspecified
                    )
            )
            Text(
                    text = stringResource(id = textResource),
                    modifier = Modifier.padding(end = 12.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = openSansFamily
            )
        }
    }

    /**
     * Lays out zip code and city as one field group under a shared label and a single error line.
     * onFocusChanged sits on the whole column, so hasFocus is true while either input is focused.
     */
    @Composable
    fun RegistrationPostalCityComponent(item: RegistrationInputModelAPostalCityWrapper) {
        // Error text is suppressed while this flag is true, so no message appears while the user
        // is typing in either field.
        val postalCityFocusState = remember { mutableStateOf(false) }

        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState -> postalCityFocusState.value = focusState.hasFocus }
                        .padding(
                                start = 30.dp,
                                end = 30.dp
                        ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // The label joins the two captions with " / ".
                LabelComposable(text = "${item.zipCode.caption} / ${item.city.caption}")
            }
            Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
            ) {

                // A null validationField or null isValidated is not "== false", so an unvalidated
                // field never triggers the error. The error shows only when a field is explicitly
                // invalid and neither input has focus.
                if ((item.zipCode.validationField?.isValidated == false || item.city.validationField?.isValidated == false) && !postalCityFocusState.value)
                    // Message priority runs as follows: an empty city, then an empty zip, gives
                    // R.string.empty_field. Otherwise the code tries the zip response error, the
                    // zip regex message, the city response error and the city regex message,
                    // ending with "". Example: zip invalid with value "12", no response error and
                    // regex message "Invalid" gives "Invalid".
                    ErrorComposable(message = when {
                        item.city.validationField?.value?.isEmpty() == true -> stringResource(id = R.string.empty_field)
                        item.zipCode.validationField?.value?.isEmpty() == true -> stringResource(id = R.string.empty_field)
                        else -> (item.zipCode.validationField?.responseError ?: item.zipCode.regexValidationErrorMessage) ?: (item.city.validationField?.responseError ?: item.city.regexValidationErrorMessage) ?: ""
                    }, color = R.color.result_lost, icon = R.drawable.error_message)
            }
            Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
            ) {
                // Zip and city both write through pipelines.registrationItemUpdate, with a 4dp
                // spacer between them.
                RegistrationInputComponent(item = item.zipCode, weight = 0.4f, false, updatedValue = pipelines.registrationItemUpdate)
                Spacer(modifier = Modifier.width(4.dp))
                RegistrationInputComponent(item = item.city, weight = 1f, false, updatedValue = pipelines.registrationItemUpdate)
            }
        }
    }

    @Composable
    fun RegistrationAddressStreetComponent(item: RegistrationAddressStreetNumberWrapper) {

        // Same focus pattern as the postal group: the error is hidden while the street or number
        // input holds focus.
        val addressStreetFocusState = remember { mutableStateOf(false) }

        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState -> addressStreetFocusState.value = focusState.hasFocus }
                        .padding(
                                start = 30.dp,
                                end = 30.dp
                        ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // The label is the address caption and the number caption joined by " / ".
                LabelComposable(text = "${item.inputModelAddress.caption} / ${item.inputModelNumber.caption}")
            }
            Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
            ) {
                // Unlike the postal group, there is no empty-field branch. The message takes the
                // address response error, then the address regex message, then the same pair for
                // the number, and finally "".
                if ((item.inputModelAddress.validationField?.isValidated == false || item.inputModelNumber.validationField?.isValidated == false) && !addressStreetFocusState.value)
                    ErrorComposable(
                            message = item.inputModelAddress.validationField?.responseError ?: item.inputModelAddress.regexValidationErrorMessage ?: (item.inputModelNumber.validationField?.responseError ?: item.inputModelNumber.regexValidationErrorMessage) ?: "",
                            color = R.color.result_lost,
                            icon = R.drawable.error_message
                    )
            }
            Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
            ) {
                // The street input gets three streams: the general item update, a second
                // address-specific update and the autocomplete feed.
                RegistrationInputComponentAddress(item = item.inputModelAddress, weight = 0.7f, updatedValue = pipelines.registrationItemUpdate, updatedValueSecondPart = pipelines.registrationItemUpdateAddress, updatedValueAddressAutoComplete = pipelines.addressAutoCompleteUpdate)
                Spacer(modifier = Modifier.width(4.dp))
                // The number input writes to the general item update and also receives
                // pipelines.focusState.
                RegistrationInputComponent(item = item.inputModelNumber, weight = 1f, false, updatedValue = pipelines.registrationItemUpdate, focusState = pipelines.focusState)
            }
        }
    }
}
