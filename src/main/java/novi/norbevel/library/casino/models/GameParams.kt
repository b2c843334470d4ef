/*
 * Groups launch parameters for one game as nullable mutable strings plus a nullable favourite
 * flag. Every field starts null. CasinoPlayGame carries one instance in its gameParams property.
 */
package novi.norbevel.library.casino.models

 class GameParams {
    var sessionId : String ?=null
    var country : String ?=null
    var launchUrl: String ?=null
    var platformKey : String ?=null
    var language : String ?=null
    var libraryUrl : String ?=null
    var currency : String ?=null
    var mode : String ?=null
    var isFavorite : Boolean ?=null
    var rcintervaltime : String?=null
    var realityCheckInterval : String ?=null
    var gameId : String ?=null
    var pid : String ?=null
    var frameTemplate : String ?=null
    var brandId : String?=null
    var operatorCode : String ?=null
    var categoryPath : String ?=null
}
