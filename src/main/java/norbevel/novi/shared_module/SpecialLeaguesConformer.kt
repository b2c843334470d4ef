package norbevel.novi.shared_module

// This is a constant class that holds a set of functions helping determine if a special league is present
object SpecialLeaguesConformer {
    /**
     * This list repeats the enum's sysNames and must be kept in step when an entry is added.
     */
    val listOfSpecialLeagues = listOf(
        SpecialLeagues.SPECIAL_WORLD_CUP_2022_SYSNAME.sysName,
        SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME.sysName,
        SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME_1.sysName
    )
    // This function determines whether the sportbook is viewing a special league context
    val isSpecialLeague: (String?) -> SpecialLeagues? = {sportId ->
        when (sportId) {
            // This returns the matching enum entry rather than a Boolean. Null or any unlisted id
            // yields null.
            SpecialLeagues.SPECIAL_WORLD_CUP_2022_SYSNAME.sysName -> {
                SpecialLeagues.SPECIAL_WORLD_CUP_2022_SYSNAME
            }
            SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME.sysName -> {
                SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME
            }
            SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME_1.sysName -> {
                SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME_1
            }
            else -> {
                null
            }
        }
    }


    // This function determines the background for the sportbook when inside a special league context
    val backgroundResources: (leagueIdentifier : SpecialLeagues?) -> Int = { leagueIdentifier ->
        when (leagueIdentifier) {
            // Both 2023 entries use the same background.
            SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME -> {
                R.drawable.mundobasket_background
            }
            SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME_1 -> {
                R.drawable.mundobasket_background
            }
            else -> {
                // The 2022 entry lands here together with null, so it gets the plain gradient.
                R.drawable.ic_gradient_background
            }
        }
    }

}
