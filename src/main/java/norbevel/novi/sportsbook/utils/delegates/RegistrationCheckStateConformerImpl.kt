package norbevel.novi.sportsbook.utils.delegates

import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import novi.bluebrown.library.account.NoviAccountStorage

/**
 * The user state is handled once until it is reset (sign-out, or a screen seeing a signed-out
 * user). A user whose account state is still pending (verification or registration steps left)
 * gets no follow-ups.
 */
class RegistrationCheckStateConformerImpl(private val userViewModel: UserViewModel) : RegistrationCheckStateConformer {

    override fun checkRegistrationState(onRegistrationComplete: () -> Unit) {
        val storage = NoviAccountStorage.shared
        if (!userViewModel.isAuthenticateUser || storage.isUserStateBeenHandled) return
        storage.isUserStateBeenHandled = true
        if (!userViewModel.userStatusPending()) onRegistrationComplete()
    }
}
