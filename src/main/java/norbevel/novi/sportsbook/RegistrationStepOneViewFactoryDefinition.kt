/*
 * Koin definition that builds RegistrationStepOneViewFactory with one dependency, which
 * scope.get() resolves from the scope by the constructor's parameter type; the definition
 * parameters are ignored.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepOneViewFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationStepOneViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegistrationStepOneViewFactory> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): RegistrationStepOneViewFactory {
        return RegistrationStepOneViewFactory(scope.get())
    }

}
