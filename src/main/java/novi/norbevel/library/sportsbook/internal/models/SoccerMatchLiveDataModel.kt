package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData

/**
 * Live data of a football match: goals, cards and corners of both teams.
 */
@Keep
data class SoccerMatchLiveDataModel(
        @JvmField val homeGoals: Int? = null,
        @JvmField val awayGoals: Int? = null,
        @JvmField val homeYellowCards: Int? = null,
        @JvmField val awayYellowCards: Int? = null,
        @JvmField val homeRedCards: Int? = null,
        @JvmField val awayRedCards: Int? = null,
        @JvmField val homeCorners: Int? = null,
        @JvmField val awayCorners: Int? = null
) : GenericEventLiveData() {
    override fun tranformToEventLiveData() {
        super.tranformToEventLiveData()
        setTeamHomeScore(mutableListOf((homeGoals ?: 0).toString()))
        setTeamAwayScore(mutableListOf((awayGoals ?: 0).toString()))
    }

    override fun getHomeRedCards(): Int? = homeRedCards

    override fun getAwayRedCards(): Int? = awayRedCards

    // Uses the base class hash instead of the generated field-based one
    override fun hashCode(): Int {
        return super.hashCode()
    }
}
