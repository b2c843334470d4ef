package norbevel.novi.sportsbook.base

/**
 * The state a screen renders. Loading may carry placeholder data (a list of loading cells) and
 * Loaded carries the result the view model produced.
 */
sealed class ViewState {

    data class Loading(val data: Any?) : ViewState()

    data class Loaded(val result: Any?) : ViewState()

    data class Error(val error: Throwable) : ViewState()
}
