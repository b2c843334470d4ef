/*
 * HTTP status codes by name; the handler compares UNAUTHORIZED.value with the response status.
 */
package novi.bluebrown.library.http_exceptions

enum class StatusCodeType(val value: Int){
    UNAUTHORIZED(401),
    BADREQUEST(400),
    NOTFOUND(404),
    SUCCESS(200),
    INTERNALSERVERERROR(500)

}
