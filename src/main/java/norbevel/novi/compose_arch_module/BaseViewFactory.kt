package norbevel.novi.compose_arch_module

import androidx.compose.runtime.Composable

/**
 * Draws a screen from the ViewState its view model posts. User actions go to pipelines, never
 * into the model, so the view model stays the one place that changes state.
 */
abstract class BaseViewFactory<P : PipelinesConformer, M : ViewFactoryModel>(val pipelines: P) {

    @Composable
    abstract fun handleState(viewstate: ViewState<M>)
}
