/*
 * Short-term promotion response that pairs an optional main offer with optional opt-in data.
 */
package novi.bluebrown.library.casino.response

class CasinoShortTermPromResponse {
    var mainOffer: MainOffer? = null
    var optIn: OptIn? = null
}
