/*
 * Used as a semantics block, this stateless singleton turns on testTagsAsResourceId for that node,
 * so test tags there are reported as resource ids to UI Automator-style tooling.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Because this opts into an experimental Compose API, code that references it must also opt in.
 */
@ExperimentalComposeUiApi
internal object SemanticsTestTagSetup : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTagsAsResourceId = true
    }
}
