package novi.bluebrown.library

import com.github.kittinunf.fuel.core.Response
import com.google.gson.Gson

/**
 * An error answered by the server. code is the backend's error code (an ExceptionsCode value such
 * as 5000) when the body carries one, otherwise the HTTP status.
 */
class ServerException(
    val code: Int,
    override val message: String?,
    val path: String? = null
) : Exception(message) {

    constructor(response: Response) : this(
        errorOf(response)?.code ?: response.statusCode,
        errorOf(response)?.message ?: response.responseMessage,
        response.url.path
    )

    /**
     * A failure reported for a call by its path, such as a rejected login.
     */
    constructor(path: String, message: String?) : this(
        ExceptionsCode.INVALIDUSERLOGIN.code,
        message,
        path
    )

    override fun toString(): String {
        return "ServerException(code=$code, message=$message, path=$path)"
    }

    private companion object {
        fun errorOf(response: Response): NoviError? {
            return try {
                val text = response.body().toByteArray().toString(Charsets.UTF_8)
                if (text.isBlank()) null
                else Gson().fromJson(byteArrayToStringConvertingPascal()(text), NoviError::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
