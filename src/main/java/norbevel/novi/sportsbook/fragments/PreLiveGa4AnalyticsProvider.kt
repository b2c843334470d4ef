/*
 * Resolves the GA4Analytics definition from Koin's root scope on each invocation, so the lookup
 * can be deferred.
 */
package norbevel.novi.sportsbook.fragments

import android.content.ComponentCallbacks
import norbevel.novi.sportsbook.managers.GA4Analytics
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// GA4Analytics
class PreLiveGa4AnalyticsProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<GA4Analytics> {
    /**
     * A null qualifier selects the unqualified definition, and parameters, when given, are passed
     * to that definition.
     */
    override fun invoke(): GA4Analytics {
        return componentCallbacks.getKoin().rootScope.get(
            GA4Analytics::class,
            qualifier,
            parameters
        )
    }
}
