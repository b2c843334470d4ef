/*
 * Holds a captioned flat list of games with provider filters and a total count.
 */
package novi.norbevel.library.casino.models

class LayoutFlat{
    var caption : String ?=null
    var providerFilters : ArrayList<Filters> ?=null
    var totalGames : Int ?=null
    var games : List<CasinoGames> ?=null
}
