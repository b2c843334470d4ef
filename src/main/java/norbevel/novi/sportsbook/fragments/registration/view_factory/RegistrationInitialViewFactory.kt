package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import norbevel.novi.sportsbook.pipelines.RegistrationPipeLines

/**
 * Preview only; builds the factory with default-constructed pipelines.
 */
@Preview
@Composable
fun DefaultPreviewPromotions() {
    RegistrationInitialViewFactory(RegistrationPipeLines())
}
