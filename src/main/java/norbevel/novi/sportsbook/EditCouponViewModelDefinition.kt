/*
 * Koin definition that builds an EditCouponViewModel from the application captured at construction
 * plus an EditCouponDataFactory looked up in the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.EditCouponDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.EditCouponViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class EditCouponViewModelDefinition(private val application: VelbetecApplication)
    : Function2<Scope, DefinitionParameters, EditCouponViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        EditCouponViewModel(
            application = application,
            dataFactory = scope.get<EditCouponDataFactory>()
        )

}
