/*
 * Holds one casino game entry as kotlinx serialization data, with artwork URLs, captions and
 * flags. Every property is nullable and mutable and starts null, so a field missing from the input
 * stays null after decoding.
 */
package novi.norbevel.library.casino.models

import kotlinx.serialization.Serializable

@Serializable
class CasinoGames{
    var demoPlayAllowed : Boolean ?=null
    var sysname : String ?=null
    var caption : String ?=null
    var bannerUrl : String ?=null
    var heroImage : String ?=null
    var heroImage2tile : String ?=null
    var heroImage4tile : String ?=null
    var coverImage : String ?=null
    var isExclusive : Boolean ?= null
    var trendingNowTitle : String ?=null
    var hotRightNowCaption : String ?=null
    var hotRightNowIcon:String ?=null
    var providerCaption : String ?=null
    var ribbonTitle : String ?=null
}
