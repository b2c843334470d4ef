package norbevel.novi.sportsbook.models

/**
 * The layout of a live event header, chosen by the event sysname. Sports without a layout of their
 * own get [DEFAULT].
 */
enum class EventHeaderType(val sysnames: List<String>) {
    FOOTBALL(listOf("SOCCER_MATCH", "VIRTUAL_SOCCER_MATCH")),
    TENNIS(listOf("TENNIS_SINGLES_MATCH", "VIRTUAL_TENNIS_SINGLES_MATCH")),
    BASKET(listOf("BASKETBALL_GAME")),
    BASKET_HALFTIME(listOf("VIRTUAL_BASKETBALL_GAME")),
    BASEBALL_GAME(listOf("BASEBALL_GAME")),
    SNOOKER(listOf("SNOOKER_GAME")),
    COUNTER_STRIKE(listOf("COUNTER_STRIKE_MATCH", "COUNTER_STRIKE_GO_MATCH", "COUNTER_STRIKE_GO_GAME")),
    CRICKET(listOf("CRICKET_MATCH")),
    ICE_HOCKEY(listOf("ICE_HOCKEY_GAME")),
    VOLLEY(listOf("VOLLEYBALL_GAME", "BEACH_VOLLEY_GAME")),
    AMERICAN_FOOTBALL(listOf("AMERICAN_FOOTBALL_GAME")),
    TABLE_TENNIS(listOf("TABLE_TENNIS_SINGLES_MATCH", "TABLE_TENNIS_GAME")),
    BADMINTON(listOf("BADMINTON_MATCH")),
    RUGBY(listOf("RUGBY_GAME")),
    E_GAMES(listOf("LEAGUE_OF_LEGENDS_MATCH", "LEAGUE_OF_LEGENDS_GAME", "DOTA_MATCH", "DOTA_GAME")),
    HANDBALL(listOf("HANDBALL_GAME")),
    DARTS(listOf("DARTS_GAME")),
    SPORTS(listOf("FUTSAL_MATCH", "WATERPOLO_GAME", "GAELIC_FOOTBALL_MATCH", "GAELIC_HURLING_MATCH")),
    DEFAULT(emptyList());

    companion object {
        fun from(sysname: String?): EventHeaderType =
            values().firstOrNull { sysname != null && sysname in it.sysnames } ?: DEFAULT
    }
}

/**
 * The header layout of the event with this sysname.
 */
fun String?.getEventHeaderType(): EventHeaderType = EventHeaderType.from(this)
