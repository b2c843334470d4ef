/*
 * Compose preview that wires a view factory to fresh pipelines without Koin or the fragment. It
 * renders the loaded state with a default-constructed model.
 */
@file:JvmName("BetRequestFragmentKt")

package norbevel.novi.betrequestmodule.ui.activities.betrequest

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import norbevel.novi.betrequestmodule.ui.models.BetRequestViewFactoryModel
import norbevel.novi.compose_arch_module.ViewState

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    val pipeline = BetRequestPipelines()
    val viewFactory = BetRequestViewFactory(pipeline)
    val result = BetRequestViewFactoryModel()
    viewFactory.handleState(ViewState.Loaded(result))
}
