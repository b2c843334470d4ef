/*
 * Handles the result of a session fetch. It builds a guest or authenticated user from the server
 * model, saves it and posts it to both user streams of the view model. When updateConfigs is true,
 * the sports-book and account configs are refetched instead of answering the caller. The exception
 * is a locked session that still has a refresh token and an unauthenticated user. Failures and
 * null payloads report a null user.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.models.UserModelUpdateData
import norbevel.novi.sportsbook.storage.LocalStorage

import novi.bluebrown.library.ConnectionStorage
import novi.norbevel.library.account.models.GenericUserModel
import novi.bluebrown.library.account.models.GuestUserModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserModel
import novi.bluebrown.library.models.Response

internal class FetchSessionCallback(
    private val callBack: (GenericUserModel?) -> Unit,
    private val viewModel: UserViewModel,
    private val updateConfigs: Boolean?,
) : (Result<ServerUserModel>) -> Unit {

    override operator fun invoke(result: Result<ServerUserModel>) {
        // Runs before the result is checked, so a locked session without a refresh token is
        // unlocked even when the fetch failed.
        if (LocalStorage.user.getRefreshToken().isNullOrEmpty() && ConnectionStorage.isSessionLocked()) {
            ConnectionStorage.unlockSession()
        }
        if (result.isSuccess) {
            val data = result.getOrNull()
            if (data == null) {
                callBack(null)
                return
            }
            viewModel.resetCountDownTimer()
            // Starts as a guest and is upgraded only when the server marks the session
            // authenticated. Only then is the server language passed to the function that
            // handleAppLocalLanguageConfiguration returns.
            var user: GenericUserModel = GuestUserModel(data)
            if (data.isAuthenticated) {
                user = UserModel(data)
                viewModel.handleAppLocalLanguageConfiguration()(data.languageSysname)
            }
            user.hideFunds = LocalStorage.preferences.fundsVisibility

            viewModel.observeCmsWarningState(data)

            viewModel.saveUserDetails(user)

            viewModel.streamCurrentUser.postValue(
                Response.createOnSuccess(UserModelUpdateData(user))
            )
            viewModel.singleStreamCurrentUser.postValue(Response.createOnSuccess(user))

            viewModel.observeAccountState(data)
            if (updateConfigs == true) {
                // Example: with a token present, isAuthenticated false and the session locked, all
                // three tests are false, so nothing is fetched and callBack(user) runs. A null
                // isAuthenticated counts as not false and triggers the fetch.
                if (LocalStorage.user.getRefreshToken().isNullOrEmpty() || user.isAuthenticated != false || !ConnectionStorage.isSessionLocked()) {
                    viewModel.sportsBookConfigController.fetchData()
                    viewModel.accountConfigController.initRequest("")
                    viewModel.accountConfigController.fetchData()
                } else
                    callBack(user)
            } else callBack(user)
        } else callBack(null)
    }
}
