package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelPassword
import norbevel.novi.shared_module.extensions.openSansFamily

/**
 * The caption of the password row followed by one entry per password rule, green once the
 * typed password meets it. Meant to be emitted inside a flow row, so the rules wrap.
 */
class RegistrationInitialPasswordFlowContent(
    private val item: RegistrationInputModelPassword,
    private val viewFactory: RegistrationInitialViewFactory
) {
    @Composable
    operator fun invoke() {
        viewFactory.LabelComposable(caption = item.caption, additionalTitle = null)
        val typed = item.validationField?.value ?: ""
        item.regexValidation.forEach { rule ->
            val met = runCatching { Regex(rule.value).containsMatchIn(typed) }.getOrDefault(false)
            Text(
                text = rule.key,
                color = colorResource(id = if (met) R.color.colorGreenBright else R.color.colorPrimaryGreyDarkOpaque),
                fontSize = 11.sp,
                fontWeight = if (met) FontWeight.SemiBold else FontWeight.Normal,
                fontFamily = openSansFamily
            )
        }
    }
}
