/*
 * Lists competition stages, each tied to a sysname string used for lookup.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

enum class CompetitionStage(val sysname: String) {
    GROUP_STAGE("GROUP_STAGE"),
    PLAY_OFFS("8TH_FINALS"),
    QUARTER_FINALS("QUARTER_FINALS"),
    SEMI_FINALS("SEMI_FINALS"),
    THIRD_PLACE_FINAL("3RD_PLACE_FINAL"),
    FINAL("FINAL");

    companion object {
        fun fromSysname(sysname: String?): CompetitionStage? {
            // Matches by sysname, not enum name, so PLAY_OFFS answers to 8TH_FINALS; null or
            // unmatched input gives null.
            return entries.firstOrNull { it.sysname == sysname }
        }
    }
}
