/*
 * Empty no-argument callback, used where a completion handler is required but nothing should
 * follow.
 */
package norbevel.novi.sportsbook.activities

internal object ApplicationHeadersCallback : () -> Unit {
    override fun invoke() {}
}
