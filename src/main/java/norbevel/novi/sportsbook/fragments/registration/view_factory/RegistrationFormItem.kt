/*
 * Turns each registration view item into Compose UI by matching its runtime type, and wires every
 * control to a SingleLiveEvent in RegistrationFormPipeLines. Text, checkbox and radio controls
 * post an UpdatedValidationField pairing a ValidationField with the model, while dropdowns post a
 * pair of the field's sysname and the chosen option. Wrapper types either lay their parts side by
 * side in a Row or call RegistrationFormItem again for a nested item, so nesting reuses the same
 * dispatch. Each control keeps its own UI state in remember, keyed so that a new field or a new
 * default resets it. FormRow supplies the shared side padding and optional label.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.models.CountryIssueWrapper
import norbevel.novi.sportsbook.fragments.registration.models.CurrencyCountryWrapper
import norbevel.novi.sportsbook.fragments.registration.models.DropDownModelSelection
import norbevel.novi.sportsbook.fragments.registration.models.PlaceOfBirthEthnicityWrapper
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationAddressStreetNumberWrapper
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationBannerModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationBonusModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputAddressExtraModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelAPostalCityWrapper
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelGender
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelPassword
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelTncs
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationStepperModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationViewItems
import norbevel.novi.sportsbook.fragments.registration.models.ResponsibleGamblingInputModel
import norbevel.novi.sportsbook.fragments.registration.models.StepperStep
import norbevel.novi.sportsbook.fragments.registration.models.TypeOfDocumentWrapper
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationFormPipeLines
import norbevel.novi.shared_module.extensions.openSansFamily
import novi.norbevel.library.account.models.RegisterOptionModel

/**
 * Draws one row of a registration form, chosen by the row's type, and sends what the user does
 * in it to the form's pipelines. Rows a form does not know draw nothing.
 */
@Composable
fun RegistrationFormItem(item: RegistrationViewItems, pipelines: RegistrationFormPipeLines) {
    // Branches are tested top to bottom, so an item matching more than one type is drawn by the
    // first branch that matches.
    when (item) {
        is RegistrationBannerModel -> RegistrationBannerComponent(item, pipelines.clickableTerms)
        is RegistrationStepperModel -> RegistrationStepper(item.step)
        is RegistrationInputModelGender -> RegistrationInputComponentGender(item, pipelines.registrationItemUpdateGender)
        is RegistrationInputModel -> FormRow(item.captionRes?.let { stringResource(it) } ?: item.caption ?: "") {
            RegistrationInputComponent(item, 1f, true, pipelines.registrationItemUpdate, pipelines.focusState)
        }
        is RegistrationInputModelPassword -> FormRow(item.caption) {
            RegistrationInputComponentPassword(item, pipelines.registrationItemUpdatePassword, pipelines.focusState)
        }
        is RegistrationInputModelTncs -> RegistrationTncsRow(item, pipelines.registrationItemUpdate)
        is DropDownModelSelection -> FormRow(null) {
            RegistrationDropDown(
                sysname = item.sysname ?: "",
                hint = item.hint?.let { stringResource(it) } ?: item.unknownOptionLocal ?: "",
                options = item.options,
                defaultSelected = item.defaultSelected,
                weight = item.weight,
                selection = pipelines.dropDownSelection
            )
        }
        is CurrencyCountryWrapper -> FormRow(null) {
            // Both dropdowns post to the same dropDownSelection and are told apart only by their
            // sysnames. In a Row the second one is measured in whatever width is left after the
            // first and the spacer, so its fraction applies to that remainder.
            Row(modifier = Modifier.fillMaxWidth()) {
                RegistrationDropDown(
                    sysname = item.currencyDropDown.sysname ?: "",
                    hint = item.currencyDropDown.hint?.let { stringResource(it) } ?: "",
                    options = item.currencyDropDown.options,
                    defaultSelected = item.currencyDropDown.defaultSelected,
                    weight = item.currencyDropDown.weight,
                    selection = pipelines.dropDownSelection
                )
                Spacer(modifier = Modifier.width(4.dp))
                RegistrationDropDown(
                    sysname = item.countryIdDropDown.sysname ?: "",
                    hint = item.countryIdDropDown.hint?.let { stringResource(it) } ?: "",
                    options = item.countryIdDropDown.options,
                    defaultSelected = item.countryIdDropDown.defaultSelected,
                    weight = item.countryIdDropDown.weight,
                    selection = pipelines.dropDownSelection
                )
            }
        }
        is PlaceOfBirthEthnicityWrapper -> {
            // The place-of-birth item goes through the same dispatch recursively and draws
            // whatever its type maps to. The nationality dropdown below it uses its hint as both
            // label and placeholder, with weight 1f so it fills the row.
            RegistrationFormItem(item.placeOfBirth, pipelines)
            FormRow(stringResource(id = item.nationality.hint)) {
                RegistrationDropDown(
                    sysname = item.nationality.sysname,
                    hint = stringResource(id = item.nationality.hint),
                    options = item.nationality.options,
                    defaultSelected = item.nationality.defaultSelected,
                    weight = 1f,
                    selection = pipelines.dropDownSelection
                )
            }
        }
        is TypeOfDocumentWrapper -> {
            // Unlike the place-of-birth wrapper, the order is reversed here: the document-type
            // dropdown comes first, then the number item through the recursive dispatch.
            FormRow(stringResource(id = item.typeOfDocument.hint)) {
                RegistrationDropDown(
                    sysname = item.typeOfDocument.sysname,
                    hint = stringResource(id = item.typeOfDocument.hint),
                    options = item.typeOfDocument.options,
                    defaultSelected = item.typeOfDocument.defaultSelected,
                    weight = 1f,
                    selection = pipelines.dropDownSelection
                )
            }
            RegistrationFormItem(item.documentNumber, pipelines)
        }
        is CountryIssueWrapper -> FormRow(item.countryIssueModel.hint) {
            RegistrationDropDown(
                sysname = item.countryIssueModel.sysname,
                hint = item.countryIssueModel.hint,
                options = item.countryIssueModel.options,
                defaultSelected = item.countryIssueModel.defaultSelected,
                weight = 1f,
                selection = pipelines.dropDownSelection
            )
        }
        is RegistrationAddressStreetNumberWrapper -> FormRow("${item.inputModelAddress.caption} / ${item.inputModelNumber.caption ?: ""}") {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Besides the shared update pipeline, the address field gets two more,
                // registrationItemUpdateAddress and addressAutoCompleteUpdate. The number field
                // beside it reports only through the shared update pipeline.
                RegistrationInputComponentAddress(
                    item = item.inputModelAddress,
                    weight = 0.7f,
                    updatedValue = pipelines.registrationItemUpdate,
                    updatedValueSecondPart = pipelines.registrationItemUpdateAddress,
                    updatedValueAddressAutoComplete = pipelines.addressAutoCompleteUpdate
                )
                Spacer(modifier = Modifier.width(4.dp))
                RegistrationInputComponent(item.inputModelNumber, 1f, true, pipelines.registrationItemUpdate, pipelines.focusState)
            }
        }
        is RegistrationInputModelAPostalCityWrapper -> FormRow("${item.zipCode.caption ?: ""} / ${item.city.caption ?: ""}") {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The zip code gets weight 0.4f and the city 1f. Both post to the same
                // registrationItemUpdate and focusState.
                RegistrationInputComponent(item.zipCode, 0.4f, true, pipelines.registrationItemUpdate, pipelines.focusState)
                Spacer(modifier = Modifier.width(4.dp))
                RegistrationInputComponent(item.city, 1f, true, pipelines.registrationItemUpdate, pipelines.focusState)
            }
        }
        is RegistrationInputAddressExtraModel -> FormRow(item.caption) {
            RegistrationAddressExtraInput(item, pipelines.registrationItemUpdate)
        }
        is ResponsibleGamblingInputModel -> Column(modifier = Modifier.padding(start = 30.dp, end = 30.dp)) {
            SpanComposableTerms(item.caption, item.privacyPolicy, item.terms, pipelines.clickableSysnameSpan)
        }
        is RegistrationBonusModel -> FormRow(stringResource(id = item.caption)) {
            RegistrationBonusChoice(item, pipelines.registrationItemUpdate)
        }
        else -> {}
    }
}

/**
 * A form row: 30 dp side padding and, when given, the label above its content.
 */
@Composable
private fun FormRow(label: String?, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, end = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null or empty label is replaced by a 16 dp spacer. The gap above the content then
        // matches the label's own 16 dp top padding, keeping row spacing even.
        if (!label.isNullOrEmpty()) {
            Row(modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)) {
                LabelComposable(text = label)
            }
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }
        content()
    }
}

/**
 * The three steps of the form, the current one filled.
 */
@Composable
private fun RegistrationStepper(step: StepperStep) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Steps are drawn in StepperStep declaration order. Every step except the first is
        // preceded by a 32 by 2 dp connector line.
        StepperStep.values().forEachIndexed { index, each ->
            if (index > 0) {
                Box(
                    modifier = Modifier
                        .width(32.dp)
                        .height(2.dp)
                        .background(colorResource(id = R.color.grey_light_ten_percent_trans))
                )
            }
            // A circle is filled when its step's ordinal is at or before the current one. For
            // example, with the current step at ordinal 1, circles 1 and 2 use colorPetrolDark and
            // any later circles stay grey.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(
                        colorResource(id = if (each.ordinal <= step.ordinal) R.color.colorPetrolDark else R.color.grey_light_ten_percent_trans)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The number shown is 1-based: the first step reads "1".
                Text(
                    text = "${index + 1}",
                    color = colorResource(id = R.color.white),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSansFamily
                )
            }
        }
    }
}

/**
 * A required box; ticking or unticking it posts "true" / "false", valid only when ticked.
 */
@Composable
fun RegistrationTncsRow(item: RegistrationInputModelTncs, updatedValue: SingleLiveEvent<UpdatedValidationField>) {
    // The state starts from the field's isValidated, or false when the field or the flag is null.
    // Being keyed on sysname, it is rebuilt only when sysname changes, so a new model with the
    // same sysname keeps the user's tick.
    val checked = remember(item.sysname) { mutableStateOf(item.validationField?.isValidated ?: false) }
    // The row's background switches between the checked and unchecked colours of the model as the
    // local state changes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 30.dp, top = 16.dp, end = 30.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(id = if (checked.value) item.checkedColorBackground else item.unCheckedColorBackground)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Local state is set first so the box and the row recolour at once. The posted field
        // carries hasInstantValidation true and the item's sysname as postName.
        Checkbox(
            checked = checked.value,
            onCheckedChange = {
                checked.value = it
                updatedValue.postValue(
                    UpdatedValidationField(
                        ValidationField(
                            value = it.toString(),
                            isValidated = it,
                            hasInstantValidation = true,
                            postName = item.sysname
                        ),
                        item
                    )
                )
            },
            colors = CheckboxDefaults.colors(
                checkedColor = colorResource(id = item.checkedColor),
                uncheckedColor = colorResource(id = item.unCheckedColor)
            )
        )
        Text(
            text = item.caption,
            modifier = Modifier.padding(8.dp),
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 12.sp,
            fontFamily = openSansFamily
        )
    }
}

/**
 * A dropdown of server options. The chosen option is posted with the field's sysname.
 */
@Composable
fun RegistrationDropDown(
    sysname: String,
    hint: String,
    options: List<RegisterOptionModel>?,
    defaultSelected: RegisterOptionModel?,
    weight: Float,
    selection: SingleLiveEvent<Pair<String, RegisterOptionModel>>
) {
    // expanded has no key, so it survives a change of field. selected is keyed on sysname and
    // defaultSelected, so a new default replaces whatever the user picked.
    val expanded = remember { mutableStateOf(false) }
    val selected = remember(sysname, defaultSelected) { mutableStateOf(defaultSelected) }
    // A weight of 1 or more fills the available width. Smaller weights take weight / (1 + weight)
    // of it: for example, 0.5 gives 0.5 / 1.5, about one third.
    val fraction = if (weight >= 1f) 1f else weight / (1f + weight)
    Box(modifier = Modifier.fillMaxWidth(fraction)) {
        // The text doubles as the tap target that opens the menu. It shows the chosen option's
        // caption, or the hint in the dimmer colour when nothing is chosen; a chosen option with a
        // null caption also shows the hint.
        Text(
            text = selected.value?.caption ?: hint,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(id = R.color.grey_light_slight_trans))
                .clickable { expanded.value = true }
                .padding(start = 12.dp, top = 15.dp, end = 12.dp),
            color = colorResource(id = if (selected.value == null) R.color.colorPrimaryGreyDarkOpaque else R.color.colorPrimaryDark),
            fontSize = 14.sp,
            fontFamily = openSansFamily,
            maxLines = 1
        )
        // Dismissing the menu only closes it; the selection and the pipeline are left untouched.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Null options give an empty menu rather than a crash.
            options.orEmpty().forEach { option ->
                DropdownMenuItem(onClick = {
                    selected.value = option
                    expanded.value = false
                    selection.postValue(sysname to option)
                }) {
                    // DropDownItemText(option) yields a composable function, called here with the
                    // menu item's RowScope.
                    DropDownItemText(option)(this)
                }
            }
        }
    }
}

/**
 * The optional extra address line; anything typed, even nothing, is valid.
 */
@Composable
private fun RegistrationAddressExtraInput(
    item: RegistrationInputAddressExtraModel,
    updatedValue: SingleLiveEvent<UpdatedValidationField>
) {
    // The starting text is the field's existing value, or empty when there is none.
    val startText = item.validationField?.value ?: ""
    // Keyed on sysname, the typed text survives recomposition and resets only for a different
    // field.
    val textState = remember(item.sysname) { mutableStateOf(TextFieldValue(startText)) }
    TextField(
        value = textState.value,
        onValueChange = RegistrationInputTextUpdater(textState),
        modifier = Modifier
            .height(50.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp)),
        placeholder = { RegistrationInputHint(item)() },
        keyboardOptions = KeyboardOptions.Default,
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = colorResource(id = R.color.grey_light_slight_trans),
            cursorColor = Color.Black,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
    // The effect restarts on every change of text. The check stops the first composition from
    // posting the value the field already held, so only text that differs from startText is sent.
    // Positionally, the posted field has the text, isValidated true, hasInstantValidation true and
    // the sysname.
    LaunchedEffect(textState.value.text) {
        if (textState.value.text == startText) return@LaunchedEffect
        updatedValue.postValue(
            UpdatedValidationField(
                ValidationField(textState.value.text, true, true, item.sysname),
                item
            )
        )
    }
}

/**
 * The welcome bonus choice: one radio button per bonus and one for no bonus. The chosen bonus's
 * sysname is posted as the row's value.
 */
@Composable
private fun RegistrationBonusChoice(
    item: RegistrationBonusModel,
    updatedValue: SingleLiveEvent<UpdatedValidationField>
) {
    // Keyed on item.selected, so a new preselection from the model replaces the user's local
    // choice.
    val selected = remember(item.selected) { mutableStateOf(item.selected) }
    // The choices are the bonus items followed by the no-bonus item, which is added only when it
    // is non-null.
    Column(modifier = Modifier.fillMaxWidth()) {
        (item.items + listOfNotNull(item.noBonusItem)).forEach { scheme ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The whole row is the tap target. The radio button's onClick is null, so
                        // it is drawn but takes no clicks of its own.
                        selected.value = scheme.sysname
                        // The value posted is the chosen scheme's sysname, or an empty string when
                        // it has none. postName is the bonus row's own sysname, so every choice
                        // updates the same field.
                        updatedValue.postValue(
                            UpdatedValidationField(
                                ValidationField(scheme.sysname ?: "", true, true, item.sysname),
                                item
                            )
                        )
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A button shows as selected when its scheme's sysname equals the stored choice.
                RadioButton(
                    selected = selected.value == scheme.sysname,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colorResource(id = item.checkedColor),
                        unselectedColor = colorResource(id = item.unCheckedColor)
                    )
                )
                Text(
                    text = scheme.caption ?: "",
                    modifier = Modifier.padding(8.dp),
                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                    fontSize = 12.sp,
                    fontFamily = openSansFamily
                )
            }
        }
    }
}
