/*
 * Applied as a semantics block, it sets testTagsAsResourceId so UI automation tools can find
 * step-two Compose test tags by resource id.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@Suppress("unused")
object RegistrationStepTwoTestTags : (SemanticsPropertyReceiver) -> Unit {

    /**
     * Opt-in is required since testTagsAsResourceId is marked experimental.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver)
    {
        semantics.testTagsAsResourceId = true
    }
}
