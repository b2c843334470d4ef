/*
 * Builds the first registration screen from a ViewState: a loading screen, then a list of input
 * rows with the create-account button kept below it. Rows are drawn by
 * RegistrationInitialItemContent, which is handed this factory, so the label, terms and CPF
 * composables here are reachable from it. Changes leave the screen only as events on the
 * pipelines: field updates go to registrationItemUpdate and the button is given
 * registrationProceed. The CPF field keeps its own text state and posts each edit once the text
 * differs from the value it started with.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.betrequestmodule.ui.activities.betrequest.screen.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInitialViewItem
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelCPF
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelTncs
import norbevel.novi.sportsbook.pipelines.RegistrationPipeLines
import norbevel.novi.shared_module.extensions.openSansFamily

@Preview
@Composable
fun DefaultPreviewPromotions() {
    RegistrationInitialViewFactory(RegistrationPipeLines())
}

/**
 * Draws the first registration step: its rows, each drawn by RegistrationInitialItemContent,
 * above the create-account button.
 */
class RegistrationInitialViewFactory(pipelines: RegistrationPipeLines) :
    BaseViewFactory<RegistrationPipeLines, RegistrationInitialViewItem>(pipelines) {

    @Composable
    override fun handleState(viewstate: ViewState<RegistrationInitialViewItem>) {
        // Any state other than Loading or Loaded draws nothing.
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable(R.color.white, R.drawable.ic_logo_toolbar_n_dark)
            is ViewState.Loaded -> initComposable(viewstate.result)
            else -> {}
        }
    }

    @Composable
    fun initComposable(castedData: RegistrationInitialViewItem) {
        // This is not remembered, so it is rebuilt whenever initComposable recomposes. Every row
        // of the list below goes through this one instance.
        val content = RegistrationInitialItemContent(castedData.items, this, castedData)
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With fill set to false, weight(1f, false) caps the list at the space left after the
            // button without stretching a short list. The button therefore stays on screen under a
            // long list.
            LazyColumn(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .weight(1f, false)
            ) {
                // Rows are addressed only by index, with the item scope passed along. The count
                // comes from the same items list that content was built with.
                items(castedData.items.size) { index ->
                    content.invoke(this, index)
                }
            }
            // This sits outside the LazyColumn, so it does not scroll with the rows. It receives
            // registrationProceed as its action.
            ButtonLayout(buttonModel = castedData.buttonModel, action = pipelines.registrationProceed)
        }
    }

    /**
     * Emits the caption and, when additionalTitle holds a string resource id, a grey second text
     * after it. It adds no layout of its own, so the caller's Row or Column decides how the two
     * line up.
     */
    @Composable
    fun LabelComposable(caption: String, additionalTitle: Int?) {
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .padding(end = 4.dp),
            text = caption,
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSansFamily
        )
        additionalTitle?.let {
            Text(
                modifier = Modifier.wrapContentWidth(),
                text = stringResource(id = it),
                color = Color.Gray,
                fontSize = 12.sp,
                fontFamily = openSansFamily
            )
        }
    }

    /**
     * Terms rows write back through the same registrationItemUpdate event as the CPF field.
     */
    @Composable
    fun RegistrationInputComponentTncs(item: RegistrationInputModelTncs) {
        RegistrationTncsRow(item, pipelines.registrationItemUpdate)
    }

    /**
     * The CPF (Brazilian tax number) input. A number that passed the check is ticked when
     * shouldShowVerifyButton is set; when the check service is down the field says so.
     */
    @Composable
    fun RegistrationInputComponentCPF(item: RegistrationInputModelCPF, shouldShowVerifyButton: Boolean) {
        // A value already stored on the validation field takes precedence over prefilValue.
        val startText = item.validationField?.value ?: item.prefilValue
        // The state is keyed on sysname. The text survives recomposition but restarts from
        // startText when the row is bound to a field with another sysname.
        val textState = remember(item.sysname) { mutableStateOf(TextFieldValue(startText)) }
        val isFocused = remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(8.dp)
        Column(modifier = Modifier.fillMaxWidth()) {
            // Border width and colours follow isFocused: 2dp and the focused resources while
            // focused, 1dp and the unfocused ones otherwise. The built-in indicator lines are
            // transparent so only this border shows. The tick appears only when
            // shouldShowVerifyButton is set and isValidated is exactly true.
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
                trailingIcon = if (shouldShowVerifyButton && item.validationField?.isValidated == true) {
                    { Text(text = "\u2713", color = colorResource(id = R.color.colorGreenBright), fontSize = 18.sp) }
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
            // The error waits until focus leaves the field. It shows when isValidated is false
            // (not null) or shouldShowCPFError is set, preferring responseError over the regex
            // message. For example, a null validationField with shouldShowCPFError false shows
            // nothing.
            if ((item.validationField?.isValidated == false || item.shouldShowCPFError) && !isFocused.value) {
                ErrorComposable(
                    message = item.validationField?.responseError ?: item.regexValidationErrorMessage,
                    color = R.color.result_lost,
                    icon = R.drawable.error_message
                )
            }
        }
        // The effect restarts on every text change, cancelling the run for the previous text.
        LaunchedEffect(textState.value.text) {
            val text = textState.value.text
            // Nothing is posted on first composition. Typing "1234" over a startText of "123"
            // posts, but deleting back to "123" posts nothing.
            if (text == startText) return@LaunchedEffect
            // Posts the typed text, keyed by sysname, with the passesRegexValidation result as
            // isValidated and hasInstantValidation true, together with the original item.
            pipelines.registrationItemUpdate.postValue(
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
}
