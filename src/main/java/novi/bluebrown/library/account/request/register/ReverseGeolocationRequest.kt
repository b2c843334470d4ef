/*
 * Sends a GET whose only query parameter, latLng, carries data unchanged.
 */
package novi.bluebrown.library.account.request.register

import novi.bluebrown.library.NoviRequest

/**
 * Turns a position ("latitude,longitude") into an address.
 */
class ReverseGeolocationRequest(private val data: String) : NoviRequest() {

    override var path: String = "account-api/registration/reverse-geolocation"

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * data is non-null, so latLng is always sent, unlike the query builders that drop null values.
     */
    override var queryParameter: Map<String, String>?
        get() = mapOf("latLng" to data)
        set(value) {}
}
