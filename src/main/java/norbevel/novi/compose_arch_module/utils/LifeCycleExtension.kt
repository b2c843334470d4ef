/*
 * Forwards every event of a Lifecycle to a callback for as long as the calling composable stays in
 * composition.
 */
package norbevel.novi.compose_arch_module.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun Lifecycle.observeState(callBack: (Lifecycle.Event) -> Unit) {

    DisposableEffect(this){
        val lifeCycleObserver =  LifecycleEventObserver { _, event ->
            callBack(event)
        }

        this@observeState.addObserver(lifeCycleObserver)
        // Removing the observer on dispose stops callbacks once the composable leaves, or before
        // re-registering when the lifecycle key changes.
        onDispose{ this@observeState.removeObserver(lifeCycleObserver)}
    }

}
