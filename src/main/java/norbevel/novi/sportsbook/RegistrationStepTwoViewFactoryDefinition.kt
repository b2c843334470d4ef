/*
 * Koin definition that builds RegistrationStepTwoViewFactory with one dependency, which
 * scope.get() resolves from the scope by the constructor's parameter type; the definition
 * parameters are ignored.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepTwoViewFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationStepTwoViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegistrationStepTwoViewFactory> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): RegistrationStepTwoViewFactory {
        return RegistrationStepTwoViewFactory(scope.get())
    }

}
