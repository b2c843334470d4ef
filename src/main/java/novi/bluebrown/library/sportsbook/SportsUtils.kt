/*
 * Shared helpers for the sportsbook layer. One turns failures into NoviException, keeping the HTTP
 * status when the cause is a Fuel error. Others build image URLs from the media templates kept in
 * SportBookStorage and the connection base URL. The last swaps default sport names for captions
 * from the cached prelive menu.
 */
package novi.bluebrown.library.sportsbook

import android.text.TextUtils
import android.webkit.URLUtil
import com.github.kittinunf.fuel.core.FuelError
import novi.bluebrown.library.ConnectionManagerStorage

object SportsUtils {
    /**
     * A FuelError cause supplies the status code and response message. Any other failure gets code
     * 0, and a missing cause becomes the string "null".
     */
    fun transformException(method: String, exception: Throwable?): NoviException {
        val cause = exception?.cause
        if (cause is FuelError){
            return NoviException(cause.response.statusCode,
                cause.response.responseMessage,
                method,
                exception,
                cause.message)
        }
        return NoviException(0,
                exception?.message,
                method, exception,
                exception?.cause.toString())
    }

    /**
     * Plain concatenation, so image must already carry any separator it needs.
     */
    fun getImageUrl(image: String) = ConnectionManagerStorage.shared.baseUrl + image

    fun getImageUrl(imageId: Int): String {
        // Non-positive ids produce an empty string.
        if (imageId <= 0) return ""
        val dbMediaUrl = SportBookStorage.shared.dbMediaUrl
        if (dbMediaUrl != null){
            // An absolute template is used as is, while a relative one is prefixed with baseUrl.
            // For example, id 42 with "/media/{imageId}" gives baseUrl + "/media/42".
            return if (URLUtil.isValidUrl(dbMediaUrl))
                dbMediaUrl.replace("{imageId}", imageId.toString())
            else
                (ConnectionManagerStorage.shared.baseUrl + dbMediaUrl).replace("{imageId}", imageId.toString())
        }
        return ""
    }

    fun getHorseImageUrl(imageId: String): String {
        if (TextUtils.isEmpty(imageId)) return ""

        // Gated on configuration being loaded, not on paMediaUrl itself.
        if (SportBookStorage.shared.configuration != null) {
            return if (URLUtil.isValidUrl(SportBookStorage.shared.paMediaUrl))
                SportBookStorage.shared.paMediaUrl.replace("{filePath}", imageId)
            else
                (ConnectionManagerStorage.shared.baseUrl + SportBookStorage.shared.paMediaUrl)
                    .replace("{filePath}", imageId)
        }
        return ""
    }

    fun getMenuName(name: String, label: String, numOfGames : Int = 0): String {
        var menuName = label

        // Every item is scanned and the last match wins. Names other than the three listed keep
        // label; caption "Football" with 3 games gives "Football (3)".
        SportBookStorage.shared.preliveMenu?.items?.forEach{ preliveMenuItem ->
            if(name == "SOCCER_MATCH"){ //Soccer
                //correct default menu name
                if(preliveMenuItem.sysname == "SOCCER") {
                    menuName = if(numOfGames == 0) preliveMenuItem.caption else "${preliveMenuItem.caption} ($numOfGames)"}
            }else if(name == "BASKETBALL_GAME"){ //Basketball
                //correct default menu name
                if(preliveMenuItem.sysname == "BASKETBALL") {
                    menuName = if(numOfGames == 0) preliveMenuItem.caption else "${preliveMenuItem.caption} ($numOfGames)"}
            }else if(name == "TENNIS_SINGLES_MATCH"){ //Tennis
                //correct default menu name
                if(preliveMenuItem.sysname == "TENNIS") {
                    menuName = if(numOfGames == 0) preliveMenuItem.caption else "${preliveMenuItem.caption} ($numOfGames)"}
            }
        }

        return menuName
    }
}
