package novi.norbevel.library.account.models

import com.google.gson.Gson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import novi.bluebrown.library.account.models.GuestUserModel
import novi.bluebrown.library.account.models.UserModel

/**
 * Reads a session object from JSON the same way GenericUserModel.Deserializer does for Gson: the
 * raw ServerUserModel becomes a UserModel when authenticated, otherwise a GuestUserModel. The
 * user models keep no raw copy of the session, so they are read-only.
 */
object GenericUserModelSerializer : KSerializer<GenericUserModel> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("GenericUserModel")

    override fun deserialize(decoder: Decoder): GenericUserModel {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("GenericUserModel can only be read from JSON")
        val model = Gson().fromJson(jsonDecoder.decodeJsonElement().toString(), ServerUserModel::class.java)
        return when (model.isAuthenticated) {
            true -> UserModel(model)
            else -> GuestUserModel(model)
        }
    }

    override fun serialize(encoder: Encoder, value: GenericUserModel) {
        throw SerializationException("GenericUserModel is read-only")
    }
}
