package norbevel.novi.compose_arch_module

/**
 * What a compose screen shows: a view model posts one of these and its view factory draws it.
 * Loaded carries the screen's view factory model.
 */
sealed class ViewState<out T> {

    object Loading : ViewState<Nothing>()

    data class Loaded<out T>(val result: T) : ViewState<T>()

    object Error : ViewState<Nothing>()
}
