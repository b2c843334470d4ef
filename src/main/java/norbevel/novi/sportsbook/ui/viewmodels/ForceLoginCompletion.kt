package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import novi.norbevel.library.account.models.GenericUserModel

/**
 * Ends a forced login: restarts the session refresh timer and hands the user to the caller on the
 * view model's scope.
 */
internal class ForceLoginCompletion(
    private val viewModel: UserViewModel,
    private val callBack: (GenericUserModel?) -> Unit,
) : (GenericUserModel?) -> Unit {

    override operator fun invoke(user: GenericUserModel?) {
        viewModel.resetCountDownTimer()
        viewModel.viewModelScope.launch { callBack(user) }
    }
}
