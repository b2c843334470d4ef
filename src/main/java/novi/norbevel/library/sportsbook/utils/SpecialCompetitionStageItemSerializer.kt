/*
 * Reads the discriminator field of each JSON object to choose which concrete StageItem
 * deserializer decodes it. The four accepted values map to three serializers, and the match is
 * case-sensitive.
 */
package novi.norbevel.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import novi.norbevel.library.sportsbook.response.StageItem
import novi.norbevel.library.sportsbook.response.StageItemActualOrResulted
import novi.norbevel.library.sportsbook.response.StageItemGroup
import novi.norbevel.library.sportsbook.response.StageItemPlaceHolder

object SpecialCompetitionStageItemSerializer :
    JsonContentPolymorphicSerializer<StageItem>(StageItem::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out StageItem> {
        // Example: "Resulted" and "Actual" share StageItemActualOrResulted, "Group" decodes as
        // StageItemGroup, and "PlaceHolder" as StageItemPlaceHolder. A missing key, or any other
        // value, throws. An element that is not an object throws inside jsonObject.
        val type = element.jsonObject["discriminator"]?.jsonPrimitive?.content
        return when (type) {
            "Resulted" -> StageItemActualOrResulted.serializer()
            "Group" -> StageItemGroup.serializer()
            "PlaceHolder" -> StageItemPlaceHolder.serializer()
            "Actual" -> StageItemActualOrResulted.serializer()

            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
