/*
 * Wraps a nullable list of jackpot entries, null until something assigns it.
 */
package novi.norbevel.library.casino.models

class CasinoJackpots {
    var items : List<JackPotItems> ?=null
}
