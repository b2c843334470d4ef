package norbevel.novi.shared_module

// This is a constant class that holds a set of special leagues in our project
enum class SpecialLeagues(val sysName: String) {
    /**
     * Each sysName is compared against raw label strings elsewhere, so renaming a value changes
     * matching.
     */
    SPECIAL_WORLD_CUP_2022_SYSNAME("EUROBASKET_2022"),
    SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME("FIBA_WORLD_CUP_2023"),
    SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME_1("SPORT_FIBA_WORLD_CUP_2023")
}
