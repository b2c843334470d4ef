/*
 * Adapts a Unit-taking failure hook so that it reports a null user through callBack.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import novi.norbevel.library.account.models.GenericUserModel

internal class AutoLoginFailureCallback(
    private val callBack: (GenericUserModel?) -> Unit,
) : (Unit) -> Unit {

    override operator fun invoke(unit: Unit) = callBack(null)
}
