/*
 * Koin definition that builds a LiveNotificationDataFactory around a status callback supplied by
 * the caller at resolution time.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.LiveNotificationDataFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LiveNotificationDataFactoryDefinition : Function2<Scope, DefinitionParameters, LiveNotificationDataFactory> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveNotificationDataFactory {
        // Destructuring takes the first definition parameter as a nullable-String callback, so the
        // caller must pass it first when resolving.
        val (setStatus: (String?) -> Unit) = parameters
        return LiveNotificationDataFactory(setStatus)
    }

}
