package novi.bluebrown.library.test_exceptions

import novi.bluebrown.library.NoviRequest

/**
 * A GET on any path of the backend, used to try how the library handles the errors a path
 * answers with.
 */
class TestErrorRequest(private val testPath: String) : NoviRequest() {

    override var path: String
        get() = testPath
        set(value) {}

    override var method: Method
        get() = Method.GET
        set(value) {}
}
