/*
 * Sends the position as GET query parameters rather than a body.
 */
package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Checks the user's position against the allowed country limits.
 */
class GeolocRequest(private val userLatitude: Double, private val userLongitude: Double) : NoviRequest() {

    override var path: String = "account-api/geolocation"

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * Doubles use Kotlin's toString, e.g. 48.5 becomes "48.5"; very small values come out in
     * exponent form such as "1.0E-5".
     */
    override var queryParameter: Map<String, String>?
        get() = mapOf(
            "latitude" to userLatitude.toString(),
            "longitude" to userLongitude.toString()
        )
        set(value) {}
}
