/*
 * Ignores the user it receives and retries through viewModel.forceLoginUser, passing the original
 * callBack through unchanged.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import novi.norbevel.library.account.models.GenericUserModel

internal class ForceLoginFallback(
    private val viewModel: UserViewModel,
    private val callBack: (GenericUserModel?) -> Unit,
) : (GenericUserModel?) -> Unit {

    override operator fun invoke(user: GenericUserModel?) =
        viewModel.forceLoginUser(callBack)
}
