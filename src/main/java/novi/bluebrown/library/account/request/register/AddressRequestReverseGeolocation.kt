package novi.bluebrown.library.account.request.register

import novi.bluebrown.library.NoviRequest

/**
 * Looks up an address from a location text.
 */
class AddressRequestReverseGeolocation(private val data: String?) : NoviRequest() {

    override var path: String = "account-api/registration/address/geolocation"

    override var method: Method
        get() = Method.GET
        set(value) {}

    // Null values are left out of the query.
    override var queryParameter: Map<String, String>?
        get() = mutableMapOf<String, String>().apply {
            data?.let { put("location", it) }
        }
        set(value) {}
}
