package novi.bluebrown.library.sportsbook.internal.models.bets

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData

/**
 * Live data of an event the player has open bets on. The data arrives as sent; handleLiveData
 * reads it into the model of the event's sport.
 */
@Keep
@Serializable
data class OpenBetsLiveDataModel(
    val betContextId: Int? = null,
    val eventSysname: String? = null,
    @SerializedName("liveData")
    @SerialName("liveData")
    @Contextual
    val liveDataJson: JsonElement? = null
) {
    @Transient
    @kotlin.jvm.Transient
    var liveData: GenericEventLiveData? = null
        private set

    /** Reads the live data as the given sport's (event sysname) model. */
    fun handleLiveData(sportName: String?) {
        liveData = GenericEventLiveData.from(liveDataJson, sportName)
    }
}
