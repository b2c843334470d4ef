package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.runtime.Composable
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepOnePipeLines

@Composable
fun previewBetRequest()
{
    // Takes no arguments, so the event comes from a newly built pipeline.
    val event = RegistrationStepOnePipeLines().goToLoginEvent


    createYourAccountComposable(event)
}
