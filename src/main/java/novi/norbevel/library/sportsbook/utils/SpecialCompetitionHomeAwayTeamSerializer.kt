/*
 * Reads the discriminator field of each JSON object to choose which concrete HomeAwayTeam
 * deserializer decodes it; the match is case-sensitive.
 */
package novi.norbevel.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import novi.norbevel.library.sportsbook.response.HomeAwayTeam
import novi.norbevel.library.sportsbook.response.HomeAwayTeamPlaceHolder
import novi.norbevel.library.sportsbook.response.Team

object SpecialCompetitionHomeAwayTeamSerializer :
    JsonContentPolymorphicSerializer<HomeAwayTeam>(HomeAwayTeam::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out HomeAwayTeam> {
        // Example: "Resulted" and "Actual" both decode as Team, and "PlaceHolder" decodes as
        // HomeAwayTeamPlaceHolder. A missing key, or any other value, reaches else and throws. An
        // element that is not an object throws inside jsonObject.
        val type = element.jsonObject["discriminator"]?.jsonPrimitive?.content
        return when (type) {
            "Resulted" -> Team.serializer()
            "PlaceHolder" -> HomeAwayTeamPlaceHolder.serializer()
            "Actual" -> Team.serializer()

            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
