package novi.norbevel.library.sportsbook.internal.models

import novi.bluebrown.library.sportsbook.internal.models.BasketballGameLiveDataModel
import novi.bluebrown.library.sportsbook.internal.models.CounterStrikeDataModel
import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData

/**
 * Event sysnames of the sports with live data. type is the sysname as the server sends it;
 * modelClass is the live data model of the sport.
 */
enum class LiveDataTypes(val type: String, val modelClass: Class<out GenericEventLiveData>) {
    SOCCER_MATCH("SOCCER_MATCH", SoccerMatchLiveDataModel::class.java),
    BASKETBALL_GAME("BASKETBALL_GAME", BasketballGameLiveDataModel::class.java),
    COUNTER_STRIKE_MATCH("COUNTER_STRIKE_MATCH", CounterStrikeDataModel::class.java),
    TENNIS_SINGLES_MATCH("TENNIS_SINGLES_MATCH", GenericEventLiveData::class.java),
    TABLE_TENNIS_SINGLES_MATCH("TABLE_TENNIS_SINGLES_MATCH", GenericEventLiveData::class.java),
    BADMINTON_MATCH("BADMINTON_MATCH", GenericEventLiveData::class.java),
    VOLLEYBALL_GAME("VOLLEYBALL_GAME", GenericEventLiveData::class.java),
    SNOOKER_GAME("SNOOKER_GAME", GenericEventLiveData::class.java),
    BASEBALL_GAME("BASEBALL_GAME", GenericEventLiveData::class.java),
    ICE_HOCKEY_GAME("ICE_HOCKEY_GAME", GenericEventLiveData::class.java)
}
