package novi.norbevel.library.account.request.userAccount.kyc

import novi.bluebrown.library.NoviRequest

/**
 * Takes no parameters, so every instance asks for the same path.
 */
class KycModelRequest: NoviRequest() {
    override var path: String = "useraccount/kyc-model"

    // Always a GET request; assignments are ignored.
    override var method: Method
        get() = Method.GET
        set(value) {}
}
