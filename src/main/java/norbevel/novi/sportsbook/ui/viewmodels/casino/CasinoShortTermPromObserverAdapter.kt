/*
 * Wraps a lambda as a LiveData Observer whose equality and hash come from the wrapped function.
 * Two adapters around the same lambda therefore count as one observer, for example when removing
 * it.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class CasinoShortTermPromObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
