/*
 * Koin definition that builds RegistrationStepThreeViewFactory with one dependency, which
 * scope.get() resolves from the scope by the constructor's parameter type; the definition
 * parameters are ignored.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepThreeViewFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationStepThreeViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegistrationStepThreeViewFactory> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): RegistrationStepThreeViewFactory {
        return RegistrationStepThreeViewFactory(scope.get())
    }

}
