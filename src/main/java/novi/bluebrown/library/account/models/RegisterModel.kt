package novi.bluebrown.library.account.models

import com.google.gson.JsonElement
import kotlinx.serialization.Serializable

/**
 * Answer to a full registration. On failure message is the server text and fieldErrors an object
 * of rejected fields, each with a "message", e.g. {"email":{"message":"taken"}}.
 */
@Serializable
data class RegisterModel(
    val success: Boolean? = null,
    val message: String? = null,
    @Serializable(with = GsonJsonElementSerializer::class)
    val fieldErrors: JsonElement? = null
)
