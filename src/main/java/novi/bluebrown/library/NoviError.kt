package novi.bluebrown.library

import com.google.gson.annotations.SerializedName

/**
 * The error body the backend sends with a failed call, for example {"code": 4010, "message": ""}.
 */
data class NoviError(
    @SerializedName("code")
    val code: Int?,
    @SerializedName("message")
    val message: String?
)
