package norbevel.novi.sportsbook.ui.viewmodels.registration

import android.app.Application
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.sportsbook.data_factories.AddressVerificationDataFactory
import norbevel.novi.sportsbook.fragments.registration.pipelines.AddressVerificationPipeLines
import norbevel.novi.sportsbook.fragments.registration.view_items.RegistrationFormViewItem

/**
 * View model of the address verification form of the registration.
 */
class AddressVerificationViewModel(
    application: Application,
    pipeLines: AddressVerificationPipeLines,
    private val dataFactory: AddressVerificationDataFactory
) : BaseViewModel<AddressVerificationPipeLines, RegistrationFormViewItem>(application, pipeLines)
