package novi.bluebrown.library.account.models

import com.google.gson.annotations.JsonAdapter
import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.GenericUserModel
import novi.norbevel.library.account.models.GenericUserModelSerializer

/**
 * Answer to a login or auto-login. session is the signed-in user (a guest model when the server
 * did not authenticate); autoLoginToken is kept for "remember me".
 */
@Serializable
data class UserLoginModel(
    val success: Boolean? = null,
    val message: String? = null,
    @JsonAdapter(GenericUserModel.Deserializer::class)
    @Serializable(with = GenericUserModelSerializer::class)
    val session: GenericUserModel? = null,
    val autoLoginToken: String? = null,
    val userState: String? = null,
    val showNoDepositors: Boolean? = null,
    val showLimits: Boolean? = null
)
