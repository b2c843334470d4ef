package novi.bluebrown.library.account.models

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * Lets a kotlinx model keep a free-form part as a Gson JsonElement, so the same model decodes with
 * either library. The JSON text is carried over unchanged.
 */
object GsonJsonElementSerializer : KSerializer<JsonElement> {

    override val descriptor: SerialDescriptor =
        kotlinx.serialization.json.JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): JsonElement {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("A JSON element can only be read from JSON")
        return JsonParser.parseString(jsonDecoder.decodeJsonElement().toString())
    }

    override fun serialize(encoder: Encoder, value: JsonElement) {
        val jsonEncoder = encoder as? JsonEncoder
            ?: throw SerializationException("A JSON element can only be written as JSON")
        jsonEncoder.encodeJsonElement(Json.parseToJsonElement(value.toString()))
    }
}
