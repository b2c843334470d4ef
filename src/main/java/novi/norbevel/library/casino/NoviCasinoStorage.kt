/*
 * Keeps one shared favourites category and its game sysnames so each new category can be compared
 * with the last.
 */
package novi.norbevel.library.casino

import novi.norbevel.library.casino.models.LayoutCategory

class NoviCasinoStorage {
    companion object{
        val shared = NoviCasinoStorage()
    }


    var favourites: LayoutCategory? = null
    var favouritesSysNames: Set<String>? = null
    init {
        // Starting empty makes a first category with no games compare equal, while null games give
        // null and compare unequal.
        favouritesSysNames = emptySet()
    }

    // Stores the new favourites and reports whether their sysnames equal the previous ones.
    val isFavouritesChanged: (LayoutCategory) -> (Boolean)
        get() = { favouriteCategory ->
            favourites = favouriteCategory
            val newFavoriteSysNames = favouriteCategory.games?.mapNotNull { it.sysname }?.toSet()
            val sysNamesChanged = newFavoriteSysNames == favouritesSysNames
            favouritesSysNames = newFavoriteSysNames
            sysNamesChanged
        }
}
