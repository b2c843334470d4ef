/*
 * Maps sport, filter, weather and race-type tag strings to Android drawable and string resource
 * ids, and classifies tags as horse racing or virtual. The object holds no state, so its functions
 * can be called in any order. Each lookup is a `when` over exact, case-sensitive string matches,
 * and any value not listed falls through to a fixed default resource. Null is always accepted and
 * is handled like an unrecognised value.
 */
package norbevel.novi.shared_module

object SharedSportBookRepository {
    /**
     * Branches are tested top to bottom and the first match wins, so a tag listed twice would take
     * the earlier icon. Null returns the generic icon, the same as any unmatched label. For
     * example, "SOCCER" returns the soccer icon, while "soccer" matches no branch and falls to the
     * generic icon.
     */
    fun getFilterIcon(label: String?): Int {
        return when {
            label == null -> {
                R.drawable.ic_generic_icon
            }
            label == "ALL" -> {
                R.drawable.ic_sportbook_all_sports
            }
            label == "VIRTUAL" -> {
                R.drawable.ic_virtuals
            }
            // Popular and live-favourites filters share one favourites icon.
            label == "POPULAR" || label == "LIVEFAVOURITES" -> {
                R.drawable.ic_favorite_markets
            }
            // Virtual and real soccer tags share the same icon here, so callers cannot tell them
            // apart by icon. Use isVirtualSport for that.
            label == "SOCCER_MATCH" || label == "VIRTUAL_SOCCER_MATCH" || label == "VIRTUAL_SOCCER" || label == "SOCCER" -> {
                R.drawable.ic_sportbook_soccer
            }
            label == "VIRTUAL_BASKETBALL" || label == "BASKETBALL_GAME" || label == "VIRTUAL_BASKETBALL_GAME" || label == "BASKETBALL" -> {
                R.drawable.ic_sportbook_basketball
            }
            label == "VIRTUAL_TENNIS_SINGLES" || label == "TENNIS_SINGLES_MATCH" || label == "VIRTUAL_TENNIS_SINGLES_MATCH" || label == "TENNIS_SINGLES" || label == "TENNIS" -> {
                R.drawable.ic_sportbook_tennis
            }
            label == "VOLLEYBALL_GAME" || label == "VOLLEYBALL" -> {
                R.drawable.ic_sportbook_volleyball
            }
            label == "ICE_HOCKEY_GAME" || label == "ICE_HOCKEY" -> {
                R.drawable.ic_sportbook_icehockey
            }
            label == "BASEBALL_GAME" || label == "BASEBALL" -> {
                R.drawable.ic_sportbook_baseball
            }
            label == "HANDBALL_GAME" || label == "HANDBALL" -> {
                R.drawable.ic_sportbook_handball
            }
            label == "AMERICAN_FOOTBALL_GAME" || label == "AMERICAN_FOOTBALL" -> {
                R.drawable.ic_sportbook_football
            }
            label == "CRICKET_MATCH" || label == "CRICKET" -> {
                R.drawable.ic_sportbook_cricket
            }
            label == "GOLF_ROUND" || label == "GOLF" -> {
                R.drawable.ic_sportbook_golf
            }
            label == "MOTOR_RACING_WRC_RACE" || label == "WRC" -> {
                R.drawable.ic_sportbook_wrc
            }
            label == "ESPORTS" -> {
                R.drawable.ic_sportbook_esports
            }
            label == "RUGBY_GAME" || label == "RUGBY" -> {
                R.drawable.ic_sportbook_rugby_union
            }
            label == "RUGBY_LEAGUE" -> {
                R.drawable.ic_sportbook_rugby_league
            }
            label == "DARTS_GAME" || label == "DARTS" -> {
                R.drawable.ic_sportbook_darts
            }
            label == "SNOOKER_GAME" || label == "SNOOKER" -> {
                R.drawable.ic_sportbook_snooker
            }
            label == "BOXING_GAME" || label == "BOXING" -> {
                R.drawable.ic_sportbook_boxing
            }
            label == "CYCLING_RACE" || label == "CYCLING" -> {
                R.drawable.ic_sportbook_cycling
            }
            label == "FUTSAL_MATCH" || label == "FUTSAL" -> {
                R.drawable.ic_sportbook_futsal
            }
            label == "CHESS" -> {
                R.drawable.ic_sportbook_chess
            }
            label == "POLITICS" -> {
                R.drawable.ic_sportbook_politics
            }
            label == "MOTOR_RACING_FORMULA_ONE_QUALIFYING" || label == "MOTOR_RACING_FORMULA_ONE_RACE" || label == "FORMULA_ONE" -> {
                R.drawable.ic_sportbook_formula_1
            }
            // The bare "MOTOR_RACING" tag resolves to the MotoGP icon. Formula One tags are
            // matched separately in the branch above.
            label == "MOTOR_RACING_MOTO_GP_RACE" || label == "MOTOR_RACING" || label == "MOTO_GP" -> {
                R.drawable.ic_sportbook_moto_gp
            }
            label == "WATERPOLO_GAME" || label == "WATER_POLO" -> {
                R.drawable.ic_sportbook_waterpolo
            }
            label == "INDIVIDUAL_SPECIALS" -> {
                R.drawable.ic_special_individuals
            }
            // This returns the same icon as the else branch, so removing it would not change the
            // result.
            label == "TEAM_SPECIALS" -> {
                R.drawable.ic_generic_icon
            }
            // This branch uses the same four tags that isHorseRacing accepts. Keep the two lists
            // in step if either changes.
            label == "HORSE_RACING_RACE" || label == "VIRTUAL_HORSE_RACING" || label == "VIRTUAL_HORSE_RACING_RACE" || label == "HORSE_RACING" -> {
                R.drawable.ic_horse_racing
            }
            label == "MIXED_MARTIAL_ARTS_MATCH" || label == "MIXED_MARTIAL_ARTS" -> {
                R.drawable.ic_mma
            }
            label == "BEACH_VOLLEY_GAME" || label == "BEACH_VOLLEY" -> {
                R.drawable.ic_sportbook_beachvolley
            }
            label == "ENTERTAINMENT" -> {
                R.drawable.ic_sportbook_entertainment
            }
            label == "EUROVISION" -> {
                R.drawable.ic_sportbook_eurovision
            }
            label == "SUPERBIKES" -> {
                R.drawable.ic_sportbook_super_bikes
            }
            label == "TABLE_TENNIS_SINGLES_MATCH" || label == "TABLE_TENNIS_SINGLES" || label == "TABLE_TENNIS_GAME" || label == "TABLE_TENNIS" -> {
                R.drawable.ic_sportbook_table_tennis
            }
            label == "LEAGUE_OF_LEGENDS_MATCH" || label == "LEAGUE_OF_LEGENDS_GAME" || label == "LEAGUE_OF_LEGENDS" -> {
                R.drawable.ic_lol
            }
            label == "COUNTER_STRIKE_GO_MATCH" || label == "COUNTER_STRIKE_GO_GAME" || label == "COUNTER_STRIKE_GO" -> {
                R.drawable.ic_counter_strike
            }
            label == "DOTA_MATCH" || label == "DOTA_GAME" || label == "DOTA" -> {
                R.drawable.ic_dota
            }
            label == "FIFA" -> {
                R.drawable.ic_fifa
            }
            label == "FOOTBALL_CUP" -> {
                R.drawable.ic_football_cup
            }
            label == "ATHLETICS" -> {
                R.drawable.ic_sportbook_athletics
            }
            label == "GYMNASTICS" -> {
                R.drawable.ic_sportbook_gymnastics
            }
            label == "CYCLING_BMX" -> {
                R.drawable.ic_sportbook_cycling_bmx
            }
            label == "CYCLING_MOUNTAIN_BIKE" -> {
                R.drawable.ic_sportbook_cycling_mountain_bike
            }
            label == "CYCLING_ROAD" -> {
                R.drawable.ic_sportbook_cycling_road
            }
            label == "CYCLING_TRACK" -> {
                R.drawable.ic_sportbook_cycling_track
            }
            label == "SWIMMING" -> {
                R.drawable.ic_sportbook_swimming
            }
            label == "WEIGHTLIFTING" -> {
                R.drawable.ic_sportbook_weightlifting
            }
            label == "WRESTLING" -> {
                R.drawable.ic_sportbook_wrestling
            }
            label == "BADMINTON" || label == "BADMINTON_MATCH" -> {
                R.drawable.ic_sportbook_badminton
            }
            label == "FIELD_HOCKEY" -> {
                R.drawable.ic_sportbook_field_hockey
            }
            label == "OLYMPIC_GAMES" -> {
                R.drawable.ic_sportbook_olympic_games
            }

            label == "GAELIC_FOOTBALL" || label == "GAELIC_FOOTBALL_MATCH" || label == "GAELIC_FOOTBALL_MATCH_RESULT" -> {
                R.drawable.ic_gaelic_football
            }
            label == "GAELIC_HURLING" || label == "GAELIC_HURLING_MATCH" || label == "GAELIC_HURLING_MATCH_RESULT" -> {
                R.drawable.ic_gaelic_hurling
            }
            // Only the two 2023 special-league system names are compared here. The 2022 entry of
            // SpecialLeagues matches no branch and gets the generic icon.
            label == SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME.sysName || label == SpecialLeagues.SPECIAL_FIBA_WORLD_CUP_2023_SYSNAME_1.sysName -> {
                R.drawable.mundobasket2023new
            }
            else -> {
                R.drawable.ic_generic_icon
            }
        }
    }

    /**
     * Only the four virtual tennis and basketball ids get a sport icon. Every other id falls to
     * the table-tennis possession drawable, including null and the non-virtual "TENNIS" or
     * "BASKETBALL".
     */
    fun getBallIcon(sportId: String?): Int {
        return when (sportId) {
            "VIRTUAL_TENNIS_SINGLES" -> {
                R.drawable.ic_sportbook_tennis
            }
            "VIRTUAL_TENNIS_SINGLES_MATCH" -> {
                R.drawable.ic_sportbook_tennis
            }

            "VIRTUAL_BASKETBALL" -> {
                R.drawable.ic_sportbook_basketball
            }
            "VIRTUAL_BASKETBALL_GAME" -> {
                R.drawable.ic_sportbook_basketball
            }
            else -> {
                R.drawable.ic_table_tennis_possession
            }
        }
    }


    /**
     * The list is rebuilt on each call, and `contains` uses exact equality. A null tag returns
     * false because the list holds no null. For example, "VIRTUAL_HORSE_RACING" returns true, but
     * "HORSE_RACING_VIRTUAL" returns false.
     */
    fun isHorseRacing(tag: String?): Boolean {
        return listOf(
            "HORSE_RACING",
            "VIRTUAL_HORSE_RACING_RACE",
            "HORSE_RACING_RACE",
            "VIRTUAL_HORSE_RACING"
        ).contains(tag)
    }

    /**
     * Every input returns filter_all except "VIRTUAL", which returns menu_virtuals. The listed
     * sport and favourites cases give the same result as the else branch. Note that "All" is
     * matched in mixed case here, unlike "ALL" in getFilterIcon, but either spelling yields
     * filter_all.
     */
    fun getFilterTextResource(value: String?): Int {
        return when (value) {
            "SOCCER",
            "TENNIS",
            "HORSE_RACING",
            "BASKETBALL_GAME",
            "TENNIS_SINGLES_MATCH",
            "BASKETBALL",
            "SOCCER_MATCH" -> {
                R.string.filter_all
            }
            "VIRTUAL" -> {
                R.string.menu_virtuals
            }
            "LIVEFAVOURITES",
            "OFFERS",
            "FAVOURITES",
            "POPULAR",
            "All" -> {
                R.string.filter_all
            }
            else -> R.string.filter_all
        }
    }

    /**
     * The safe call gives null for a null tag, and `== true` turns that null into false. The
     * underscore is required, so "VIRTUAL_SOCCER" returns true while the plain "VIRTUAL" filter
     * tag returns false.
     */
    fun isVirtualSport(tag: String?) = tag?.startsWith("VIRTUAL_") == true

    /**
     * Labels are matched in lowercase only. Null and any unlisted value return the rain icon, the
     * same as "rainy". For example, "Cloudy" with a capital letter shows rain, not clouds.
     */
    fun getHorseWeatherIcon(label: String?): Int {
        return when (label) {
            "cloudy" -> {
                R.drawable.ic_cloudy
            }
            "" -> R.drawable.ic_sunclouds
            "rainy" -> R.drawable.ic_rain
            "snowy" -> R.drawable.ic_snow
            "sunny" -> R.drawable.ic_sun
            else -> R.drawable.ic_rain
        }
    }

    /**
     * Only "HURDLE" and "CHASE" get their own drawables. "FLAT", "NATIONALHUNTFLAT", null and any
     * unknown race type all share the flat course icon.
     */
    fun getHorseRaceIcon(raceType: String?): Int {
        return when (raceType) {
            "NATIONALHUNTFLAT" -> R.drawable.ic_horse_court_flat
            "FLAT" -> R.drawable.ic_horse_court_flat
            "HURDLE" -> R.drawable.ic_horse_court_hurdle
            "CHASE" -> R.drawable.ic_horse_court_chase
            else -> R.drawable.ic_horse_court_flat
        }
    }
}
