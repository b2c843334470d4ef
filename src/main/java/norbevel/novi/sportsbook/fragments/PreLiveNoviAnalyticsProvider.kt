/*
 * Resolves the NoviAnalytics definition from Koin's root scope on each invocation, so the lookup
 * can be deferred.
 */
package norbevel.novi.sportsbook.fragments

import android.content.ComponentCallbacks
import norbevel.novi.sportsbook.managers.NoviAnalytics
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// NoviAnalytics
class PreLiveNoviAnalyticsProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<NoviAnalytics> {
    /**
     * A null qualifier selects the unqualified definition, and parameters, when given, are passed
     * to that definition.
     */
    override fun invoke(): NoviAnalytics {
        return componentCallbacks.getKoin().rootScope.get(
            NoviAnalytics::class,
            qualifier,
            parameters
        )
    }
}
