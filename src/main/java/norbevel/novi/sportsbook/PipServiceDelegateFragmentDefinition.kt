/*
 * Koin definition that builds a PipServiceDelegateFragment purely from caller-supplied definition
 * parameters and resolves nothing from the scope.
 */
package norbevel.novi.sportsbook

import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.utils.delegates.PipServiceConformer
import norbevel.novi.sportsbook.utils.delegates.PipServiceDelegateFragment
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PipServiceDelegateFragmentDefinition :
    Function2<Scope, DefinitionParameters, PipServiceDelegateFragment> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PipServiceDelegateFragment {
        // The parameters must arrive in this order, a Fragment first and then a
        // PipServiceConformer; if either is missing or has another type, resolution fails.
        val (fragment: Fragment, conformer: PipServiceConformer) = parameters
        return PipServiceDelegateFragment(fragment,conformer)
    }
}
