/*
 * Fragment counterpart of the activity definition. The first definition parameter must be a
 * Fragment, and that one fragment is handed to both the toast helper and the fragment-side
 * cancellation helper.
 */
package norbevel.novi.sportsbook

import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.utils.delegates.EventCancellationDelegate
import norbevel.novi.sportsbook.utils.delegates.EventCancellationDelegateFragment
import norbevel.novi.sportsbook.utils.delegates.ToastDelegateFragmentImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EventCancellationDelegateFragmentDefinition: (Scope, DefinitionParameters) -> EventCancellationDelegate {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        parameters.component1<Fragment>().let {
            // The toast delegate goes first and the cancellation delegate second, in the same
            // order as the activity variant.
            EventCancellationDelegate(
                ToastDelegateFragmentImpl(it),
                EventCancellationDelegateFragment(it)
            )
        }
}
