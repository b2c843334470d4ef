/*
 * Koin definition that builds a BetRadioServiceDelegateImpl around the application captured at
 * construction and hands it out typed as BetRadioServiceDelegate.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.utils.betradio.BetRadioServiceDelegate
import norbevel.novi.sportsbook.utils.betradio.BetRadioServiceDelegateImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class BetRadioServiceDelegateDefinition(private val application: VelbetecApplication)
    : Function2<Scope, DefinitionParameters, BetRadioServiceDelegate> {

    /**
     * Each call wraps the same captured application in a new delegate; scope and parameters are
     * ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BetRadioServiceDelegate =
        BetRadioServiceDelegateImpl(application)

}
