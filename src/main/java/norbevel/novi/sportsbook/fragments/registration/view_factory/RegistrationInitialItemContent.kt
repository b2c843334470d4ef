/*
 * Draws one entry of a lazy registration list by looking up the item at an index and picking a
 * composable from the item's runtime type. Every branch gets its callbacks from the shared
 * viewFactory.pipelines, so user edits, focus changes, link taps and navigation all flow back
 * through the same channels. The input-field branches share a layout: a full-width column padded
 * 30dp on each side, with a label row above the input. The CPF branch also reads castedData.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import norbevel.novi.sportsbook.fragments.registration.models.RegistrationBannerModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInitialViewItem
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelCPF
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelGender
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelPassword
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelTncs
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationViewItems
import norbevel.novi.sportsbook.fragments.registration.models.ResponsibleGamblingInputModel
import norbevel.novi.common_views.SimpleFlowRow

// Renders one row of the registration list, chosen by the item's type.
class RegistrationInitialItemContent(
    private val items: List<RegistrationViewItems>,
    private val viewFactory: RegistrationInitialViewFactory,
    private val castedData: RegistrationInitialViewItem
) {


    /**
     * Call this from a lazy list's item content, where index comes from the same list as items. An
     * item whose type matches no branch emits nothing.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so items must be the list the lazy list was sized
        // from.
        val item = items[index]
        // The checks run in order and the first match wins. A type that passes more than one check
        // is drawn by the earlier branch, so reordering them changes what appears.
        if (item is RegistrationInputModelTncs) {
            viewFactory.RegistrationInputComponentTncs(
                item = item
        )
        } else if (item is RegistrationBannerModel) {
            // The banner branch emits two pieces in sequence: the banner with its clickable terms,
            // then the create-account row wired to the login navigation event.
            RegistrationBannerComponent(
                item = item,
                clickableTerms = viewFactory.pipelines.clickableTerms
            )

            createYourAccountComposable(viewFactory.pipelines.goToLoginEvent)

        } else if (item is RegistrationInputModelGender) {
            // Gender picks go through their own pipeline, registrationItemUpdateGender, rather
            // than the generic item update.
            RegistrationInputComponentGender(
                item = item,
                clickEvent = viewFactory.
                pipelines.registrationItemUpdateGender)


        } else if (item is RegistrationInputModel) {


            // This padding matches the CPF, password and responsible-gambling branches, which
            // keeps their columns aligned.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 30.dp, end = 30.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier.padding(
                        top = 16.dp, bottom = 8.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The caption resolves in order: the string resource when captionRes is set,
                    // otherwise the plain caption, otherwise an empty string. For example,
                    // captionRes = null and caption = "Email" shows "Email", and both null shows a
                    // blank label.
                    viewFactory.LabelComposable(
                        caption = item.captionRes?.let { stringResource(it) } ?: item.caption ?: "",
                        additionalTitle = item.additionalTitle
                    )

                }

                // Text edits go out through registrationItemUpdate and focus changes through
                // focusState, the same focusState stream the password field uses.
                RegistrationInputComponent(
                    item,
                    1f,
                    true,
                    viewFactory.pipelines.registrationItemUpdate,
                    viewFactory.pipelines.focusState
                )
            }

            }
         else if (item is RegistrationInputModelCPF) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 30.dp, end = 30.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(
                        top = 16.dp, bottom = 8.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // Unlike the generic branch, the caption is passed directly with no resource
                    // lookup or fallback.
                    viewFactory.LabelComposable(caption = item.caption,
                        additionalTitle = item.additionalTitle)
                }

                // castedData.isVerified is passed straight through as shouldShowVerifyButton, so
                // the CPF row depends on the item list and on this shared data object.
                viewFactory.RegistrationInputComponentCPF(
                    item = item,
                    shouldShowVerifyButton = castedData.isVerified
                )
            }
        } else if (item is RegistrationInputModelPassword) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 30.dp, end = 30.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A flow row lets the password label pieces wrap onto more lines instead of being
                // clipped in a single row.
                SimpleFlowRow(
                    modifier = Modifier.padding(
                        top = 16.dp, bottom = 8.dp),
                    horizontalArrangement = Alignment.Start
                ) {
                    // A new helper object is built and then invoked at once with (), so its
                    // content is emitted inside this flow row.
                    RegistrationInitialPasswordFlowContent(
                        item = item,
                        viewFactory = viewFactory
                    )()
                }
                // Password text goes through its own registrationItemUpdatePassword pipeline and
                // not the generic update.
                RegistrationInputComponentPassword(
                    item = item,
                    textField = viewFactory.pipelines.registrationItemUpdatePassword,
                    focusState = viewFactory.pipelines.focusState
                )
            }

        } else if (item is ResponsibleGamblingInputModel) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 30.dp, end = 30.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The privacy-policy and terms spans in the caption are made tappable, and taps
                // are sent to clickableSysnameSpan.
                SpanComposableTerms(
                    text = item.caption,
                    privacyPolicy = item.privacyPolicy,
                    terms = item.terms,
                    action = viewFactory.pipelines.clickableSysnameSpan,
                )
            }
        }
    }
}
