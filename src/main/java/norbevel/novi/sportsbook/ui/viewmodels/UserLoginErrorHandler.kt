/*
 * Reports a failed login only when streamError is true. Otherwise it returns without touching the
 * streams or calling the caller.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import novi.bluebrown.library.ServerException
import novi.norbevel.library.account.models.GenericUserModel
import novi.bluebrown.library.account.models.UserLoginModel
import novi.bluebrown.library.models.HandledException
import novi.bluebrown.library.models.Response

internal class UserLoginErrorHandler(
    private val streamError: Boolean,
    private val data: UserLoginModel,
    private val viewModel: UserViewModel,
    private val callBack: (GenericUserModel?) -> Unit,
) : (Unit) -> Unit {

    override operator fun invoke(unit: Unit) {
        if (!streamError) return

        // One ServerException, built from the login endpoint path and the model's message, is
        // wrapped and posted to both user streams, and then the caller receives a null user.
        val exception =
            ServerException("api/account/login", data.message)
        viewModel.streamCurrentUser.postValue(
            Response.createOnError(HandledException(exception))
        )
        viewModel.singleStreamCurrentUser.postValue(
            Response.createOnError(HandledException(exception))
        )
        callBack(null)
    }
}
