/*
 * Describes one jackpot entry listed by CasinoJackpots, with an amount that is already a formatted
 * string. All fields start null.
 */
package novi.norbevel.library.casino.models

 class JackPotItems  {
    var amountFormatted : String ?=null
    var bannerUrl : String ?=null
    var caption : String ?=null
    var demoPlayAllowed : Boolean ?=null
    var providerCaption : String ?=null
    var sysname : String ?= null
}
