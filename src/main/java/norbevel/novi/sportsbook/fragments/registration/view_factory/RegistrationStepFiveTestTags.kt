/*
 * Supplies a semantics block that turns on testTagsAsResourceId, so Compose test tags below it
 * show up as resource ids for UI automation.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

@Suppress("unused")
object RegistrationStepFiveTestTags : (SemanticsPropertyReceiver) -> Unit {

    /**
     * The opt-in is needed because testTagsAsResourceId is an experimental API.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver)
    {
        semantics.testTagsAsResourceId = true
    }
}
