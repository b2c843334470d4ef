/*
 * Binds a user model to a callback so it can be run later with no arguments.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import novi.norbevel.library.account.models.GenericUserModel

class UpdateUserModelCallback(private val callBack: (GenericUserModel) -> Unit, private val user: GenericUserModel): () -> Unit{
    override operator fun invoke() = callBack(user)
}
