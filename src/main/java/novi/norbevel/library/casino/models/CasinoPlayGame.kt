/*
 * Holds the data for launching a game, with its frame source, reality-check interval, names and
 * nested GameParams.
 */
package novi.norbevel.library.casino.models

class CasinoPlayGame {
    var frameSrc : String ?=null
    var mtRealityCheckInterval : Int ?=null
    var caption : String ?=null
    var noDemoPlayAllowed : Boolean ?=null
    var providerSysname : String ?=null
    var gameSysname : String ?= null
    var gameParams : GameParams ?=null
    /**
     * Unlike the other properties, this one is read-only and starts false rather than null.
     */
    val bannedFromCasino: Boolean? = false
}
