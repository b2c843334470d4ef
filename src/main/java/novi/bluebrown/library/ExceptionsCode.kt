/*
 * Maps named error conditions to integer codes; the first two take their values from
 * InternalErrorCode, and the rest are fixed four-digit literals.
 */
package novi.bluebrown.library

enum class ExceptionsCode(val code: Int) {
    FIRSTTIMEOUT(InternalErrorCode.firstTimeOutAlert),
    TIMEOUT(InternalErrorCode.timeOut),
    LOGIUSER(4010),
    TOKENNOTFOUND(4011),
    TOKENINVALID(4012),
    INVALIDUSERLOGIN(4013),
    TOKENERROR(4040),
    INTERNALSERVER(5000),
    MAINTANCE(5030),
    INACTIVEACCOUNT(6000),
    ACCOUNTLOCKED(6010),
    BANNEDCOUNTRY(6020),
    BETSLIPERROR(6200),
    MARKETVIEWNOTFOUND(6210),
    LOCATIONNOTFOUND(6220),
    FORCEUPDATE(7000),
    SHOFTUPDATE(7010)
}
