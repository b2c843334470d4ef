/*
 * Wraps a one-argument action in a function object that forwards each call to it.
 */
package norbevel.novi.sportsbook.ui.viewmodels

class ObserveCmsWarningStateDisposable(private val action: (Any?) -> Unit): (Any?) -> Unit{
    override operator fun invoke(value: Any?): Unit = action(value)
}
