/*
 * Gives Koin a LoyaltyPipeLines instance built with no dependencies. The scope and definition
 * parameters are never read.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.loyalty.LoyaltyPipeLines

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoyaltyPipeLinesDefinition : Function2<Scope, DefinitionParameters, LoyaltyPipeLines> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoyaltyPipeLines()
}
