/*
 * Lists the four origins that each request path mapper switches on.
 */
package novi.norbevel.library.casino.request

enum class OriginRequest {
    Casino,
    LiveCasino,
    NoviLadies,
    Skillz
}
