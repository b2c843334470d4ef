package norbevel.novi.sportsbook.ui.viewmodels

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import novi.norbevel.library.account.models.UserCancelWithdrawsPostModel

/**
 * Reads the cancel-withdraw answer ({"success": .., "message": ..}) and hands it to the caller as
 * a one-item list. An answer that cannot be read reaches the caller as an empty list.
 */
class CancelWithdrawalResponseHandler(
    private val callBack: (List<UserCancelWithdrawsPostModel>) -> Unit = {}
) : (JsonObject) -> Unit {

    override operator fun invoke(json: JsonObject) {
        val result = try {
            listOfNotNull(Gson().fromJson(json, UserCancelWithdrawsPostModel::class.java))
        } catch (exception: JsonParseException) {
            emptyList()
        }
        callBack(result)
    }
}
