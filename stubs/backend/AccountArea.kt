// Part of the stand-in for the product's backend server: the account API ("account-api/...",
// "useraccount/...") with accounts, sessions, log-in, registration, wallet, limits and the
// responsible-gambling actions, kept in memory. Changes that the app follows live (funds, limits,
// log-out) are pushed on the classic "accountNotifications" hub.
package standin.backend

import com.google.gson.JsonObject

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

class AccountArea internal constructor(private val backend: StandInBackend) {

    /** One player account. Public so tests can seed and read it. */
    class Account(
        val profileId: Int,
        var username: String,
        var password: String,
        var email: String
    ) {
        var firstName = ""
        var lastName = ""
        var phoneCode = "+353"
        var mobile = ""
        var dateOfBirth: LocalDate? = null
        var gender = ""
        var address = ""
        var city = ""
        var postCode = ""
        var nationality = "IE"
        var countrySysname = "IE"
        var currencySysname = "EUR"
        var language = "en"
        var oddsRepresentation = 1
        var balance = 0.0
        var bonusMoney = 0.0
        var registered: LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)
        var lastLogin: LocalDateTime? = null
        var loginCount = 0
        var failedLogins = 0
        var locked = false
        /** Not null while the account is blocked (time-out, self-exclusion, closure): until when, and why. */
        var blockedUntil: LocalDateTime? = null
        var blockReason = ""
        /** kyc, id, age, address, email, sow, otherDocs: 0 unverified, 1 verified. */
        val verification = linkedMapOf("address" to 0, "age" to 0, "email" to 0, "id" to 0, "kyc" to 0, "sow" to 0, "otherDocs" to 0)
        var contactEmail = true
        var contactPhone = false
        var contactSms = false
        var gdprProfile = false
        var gdprCookies = true
        var canCancelWithdraws = true
        var securityQuestion: String? = null
        var securityAnswer: String? = null
        var realityCheckInterval = "60"
        var casinoRealityCheck = false
        var termsVersion = TERMS_VERSION
        /** Active limits: "deposit"/"loss"/"stake" x "daily"/"weekly"/"monthly", plus "wager"/"single". */
        val limits = LinkedHashMap<String, Double>()
        /** Weekday (monday...) -> allowed hours from..to, the availability period. */
        val availability = LinkedHashMap<String, Pair<Int, Int>?>()
        val pendingLimits = mutableListOf<PendingLimit>()
        val wallet = mutableListOf<WalletEntry>()
        val pendingWithdraws = mutableListOf<WalletEntry>()
        val inbox = mutableListOf<InboxEntry>()
        val freeBets = mutableListOf<FreeBet>()
        val casinoHistory = mutableListOf<Map<String, Any?>>()
        var subscribedBetIds = mutableSetOf<String>()

        val fullName get() = "$firstName $lastName".trim()
    }

    class PendingLimit(val id: Int, val key: String, val limit: Double?, val actionDate: LocalDateTime)
    class WalletEntry(val id: Long, val type: String, val amount: Double, val date: LocalDateTime, val description: String)
    class InboxEntry(val id: Long, val title: String, val content: String, val validFrom: LocalDateTime, var isRead: Boolean = false)
    class FreeBet(val id: String, val amount: Double, val expiresAt: LocalDateTime)

    private val accounts = LinkedHashMap<Int, Account>()
    private val autoLoginTokens = HashMap<String, Int>()
    private val resetTokens = HashMap<String, Int>()
    /** A bet request received on account-api/bet-request; profileId is null when sent logged out. */
    data class BetRequest(val profileId: Int?, val eventId: Int?, val eventName: String?, val request: String)
    /** Bet requests received, oldest first. */
    val betRequests = ArrayList<BetRequest>()
    /** Ixrerex transaction id -> the intent its document settings were asked for. */
    private val ixrerexIntents = HashMap<Long, String>()
    private var nextProfileId = 100_001
    private var nextId = 1L

    /** The country the log-in, registration and geolocation checks allow (a latitude/longitude box). */
    var allowedArea = Area("IE", 51.2, 55.5, -10.8, -5.3)

    data class Area(val countrySysname: String, val minLatitude: Double, val maxLatitude: Double, val minLongitude: Double, val maxLongitude: Double) {
        fun contains(latitude: Double, longitude: Double) =
            latitude in minLatitude..maxLatitude && longitude in minLongitude..maxLongitude
    }

    /** Creates an account (as registration does) and returns it. */
    fun addAccount(username: String, password: String, email: String = "$username@example.com", balance: Double = 0.0): Account =
        backend.locked {
            require(find(username) == null) { "username $username is taken" }
            Account(nextProfileId++, username, password, email).also {
                it.balance = balance
                accounts[it.profileId] = it
            }
        }

    fun find(username: String): Account? = backend.locked {
        accounts.values.firstOrNull { it.username.equals(username, true) || it.email.equals(username, true) }
    }

    fun byId(profileId: Int): Account? = backend.locked { accounts[profileId] }

    /** Credits a deposit (as the payment page does) and tells the app. */
    fun deposit(profileId: Int, amount: Double): String? = backend.locked {
        val account = accounts[profileId] ?: return@locked "No such account."
        depositLimitBreach(account, amount)?.let { return@locked it }
        account.balance += amount
        account.wallet.add(WalletEntry(nextId++, "DEPOSIT", amount, now(), "Deposit"))
        fundsChanged(account)
        null
    }

    // ---- used by the other areas ----

    internal fun accountOf(session: Session): Account? = session.profileId?.let { accounts[it] }

    /** The logged-in account, or a 401 with code 4010 as the app expects for an expired log-in. */
    internal fun user(call: Call): Account = accountOf(call.session)?.takeIf { isActive(it) }
        ?: throw Halt(fail(401, 4010, "The user is not logged in."))

    internal fun isActive(account: Account) = !account.locked && account.blockedUntil?.isAfter(now()) != true

    /** Moves money (negative = debit) and pushes FundsChanged. */
    internal fun adjust(account: Account, delta: Double) {
        account.balance = round2(account.balance + delta)
        fundsChanged(account)
    }

    internal fun fundsChanged(account: Account) {
        backend.classic.accountChange(account.profileId, "FundsChanged", mapOf("Funds" to account.balance))
    }

    internal fun now(): LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)

    internal fun iso(time: LocalDateTime?): String? = time?.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

    /** Stake limit left for [account] in each period, the smallest of them (null = none). */
    internal fun stakeAllowance(account: Account, stakedSince: (LocalDateTime) -> Double): Double? {
        val today = now().toLocalDate().atStartOfDay()
        val periods = mapOf("daily" to today, "weekly" to today.minusDays((today.dayOfWeek.value - 1).toLong()),
            "monthly" to today.withDayOfMonth(1))
        return periods.mapNotNull { (period, from) -> account.limits["stake.$period"]?.let { it - stakedSince(from) } }.minOrNull()
    }

    // ---- routes ----

    init {
        val r = backend.router
        r.get("account-api/application-headers") { headers(it) }
        r.get("account-api/session") { call ->
            call.query("lang")?.takeIf { it.isNotBlank() }?.let { call.session.language = it }
            ok(userModel(call.session, call))
        }
        r.get("account-api/session-access-token") { ok(mapOf("accessToken" to UUID.randomUUID().toString(), "expiresIn" to 600)) }
        r.get("account-api/configuration") { ok(configuration()) }
        r.post("account-api/login") { login(it) }
        r.post("account-api/auto-login") { autoLogin(it) }
        r.post("account-api/logout") { logout(it.session); ok(mapOf("success" to true)) }
        r.post("account-api/system-logout") { logout(it.session); ok(mapOf("success" to true)) }
        r.get("account-api/geolocation") { call ->
            val lat = call.query("latitude")?.toDoubleOrNull()
            val lon = call.query("longitude")?.toDoubleOrNull()
            ok(mapOf("insideCountryLimits" to (lat != null && lon != null && allowedArea.contains(lat, lon))))
        }

        r.get("account-api/account-info") { call ->
            val a = user(call)
            ok(mapOf("username" to a.username, "email" to a.email, "accountStatus" to status(a)))
        }
        r.get("account-api/wallet") { ok(walletOf(user(it))) }
        r.get("account-api/user-settings") { call ->
            val a = user(call)
            ok(mapOf("languageSysname" to a.language, "oddsRepresentation" to a.oddsRepresentation, "contactSettings" to contactOf(a)))
        }
        r.get("account-api/account-details") { ok(details(user(it))) }
        r.get("account-api/free-bets") { call ->
            val total = user(call).freeBets.filter { it.expiresAt.isAfter(now()) }.sumOf { it.amount }
            ok(mapOf("freeBetAmountText" to if (total > 0) money(total) else ""))
        }
        r.get("account-api/lifetime-amount") { call -> ok(mapOf("amount" to backend.bets.profitLoss(user(call).profileId))) }
        r.get("account-api/cms-warnings") { ok(mapOf("isEnabled" to false, "title" to null, "message" to null)) }

        r.get("account-api/inbox/indicator") { call -> ok(mapOf("userHasMessages" to user(call).inbox.any { !it.isRead })) }
        r.get("account-api/inbox/messages") { call -> ok(mapOf("messages" to user(call).inbox.map { inboxJson(it) })) }
        r.post("account-api/inbox/read") { call ->
            val message = user(call).inbox.firstOrNull { it.id == call.double("messageId")?.toLong() }
            message?.isRead = true
            ok(mapOf("success" to (message != null)))
        }

        r.get("account-api/contact-settings") { ok(contactOf(user(it))) }
        r.post("account-api/contact-settings") { call ->
            val a = user(call)
            call.bool("email")?.let { a.contactEmail = it }
            call.bool("phone")?.let { a.contactPhone = it }
            call.bool("sms")?.let { a.contactSms = it }
            ok(contactOf(a) + ("success" to true))
        }
        r.get("account-api/gdpr-settings") { call -> ok(gdprOf(user(call))) }
        r.post("account-api/gdpr-settings") { call ->
            val a = user(call)
            call.bool("profile")?.let { a.gdprProfile = it }
            call.bool("cookies")?.let { a.gdprCookies = it }
            ok(gdprOf(a) + ("success" to true))
        }
        r.get("account-api/withdrawals-cancellation") { call -> ok(mapOf("isAbleToCancelWithdraws" to user(call).canCancelWithdraws)) }
        r.post("account-api/withdrawals-cancellation") { call ->
            val a = user(call)
            call.bool("isAbleToCancelWithdraws")?.let { a.canCancelWithdraws = it }
            ok(mapOf("success" to true, "isAbleToCancelWithdraws" to a.canCancelWithdraws))
        }
        r.post("account-api/communication-language") { call -> setLanguage(call, user(call)) }
        r.post("account-api/language") { call ->
            val language = call.str("language")
            if (language.isNullOrBlank() || language !in LANGUAGES) {
                ok(mapOf("success" to false, "languageSysname" to (accountOf(call.session)?.language ?: call.session.language)))
            } else {
                call.session.language = language
                accountOf(call.session)?.language = language
                ok(mapOf("success" to true, "languageSysname" to language))
            }
        }
        r.post("account-api/odds-representation") { call ->
            val value = call.int("oddsRepresentation")
            if (value !in 1..3) throw Halt(fail(400, 4000, "Unknown odds representation $value."))
            val odds = value!!
            accountOf(call.session)?.oddsRepresentation = odds
            call.session.odds = odds
            ok(userModel(call.session, call))
        }

        r.post("account-api/change-password") { changePassword(it) }
        r.get("account-api/security-questions") { ok(SECURITY_QUESTIONS.mapIndexed { i, q -> mapOf("id" to i + 1, "question" to q) }) }
        r.post("account-api/security-question") { call ->
            val a = user(call)
            passwordError(a, call.str("password"))?.let { return@post it }
            val question = call.str("question")
            val answer = call.str("answer")
            if (question.isNullOrBlank() || answer.isNullOrBlank()) return@post general(false, "A question and an answer are required.", "answer")
            a.securityQuestion = SECURITY_QUESTIONS.getOrNull((question.toIntOrNull() ?: 0) - 1) ?: question
            a.securityAnswer = answer.trim()
            general(true, "The security question is saved.")
        }
        r.get("account-api/recover-security-question") { call ->
            val a = call.query("username")?.let { find(it) }
            if (a?.securityQuestion == null) ok(mapOf("success" to false, "question" to null, "message" to "No security question is set for this user."))
            else ok(mapOf("success" to true, "question" to a.securityQuestion, "message" to null))
        }
        r.post("account-api/recover-password") { call ->
            val a = call.str("username")?.let { find(it) }
            val matches = a != null && a.email.equals(call.str("email"), true)
            if (matches) newResetToken(a!!)
            ok(mapOf("success" to matches, "question" to a?.securityQuestion?.takeIf { matches },
                "message" to if (matches) "A reset link has been sent to your e-mail address." else "The username and e-mail do not match."))
        }
        r.get("account-api/reset-password-fields") {
            ok(mapOf("password" to field("password", "New password", required = true, regex = PASSWORD_REGEX, regexError = PASSWORD_RULE),
                "confirmPassword" to field("confirmPassword", "Confirm password", required = true)))
        }
        r.get("account-api/reset-password-token-fields") {
            ok(mapOf("email" to field("email", "E-mail", required = true, regex = EMAIL_REGEX, regexError = "Enter a valid e-mail address."),
                "phoneCode" to field("phoneCode", "Code", required = true, options = PHONE_CODES.map { option(it, it) }),
                "mobile" to field("mobile", "Mobile", required = true, regex = "^[0-9]{6,12}$", regexError = "Enter a valid mobile number.")))
        }
        r.post("account-api/generate-password-reset-token") { call ->
            val email = call.str("email")
            val mobile = call.str("mobileNumber")
            val errors = listOfNotNull(
                fieldError("email", "This field is required.").takeIf { email.isNullOrBlank() },
                fieldError("mobile", "This field is required.").takeIf { mobile.isNullOrBlank() })
            if (errors.isNotEmpty()) return@post ok(mapOf("success" to false, "errors" to mapOf("fields" to errors)))
            val a = accounts.values.firstOrNull { it.email.equals(email, true) && it.mobile == mobile }
            // As a real site does, the answer does not tell whether the account exists.
            a?.let { newResetToken(it) }
            ok(mapOf("success" to true, "errors" to null))
        }
        r.post("account-api/peek-password-reset-token") { call ->
            val valid = resetTokens.containsKey(call.str("passwordResetToken"))
            ok(mapOf("success" to valid, "errors" to errorsOf("passwordResetToken", "The link has expired or is not valid.").takeIf { !valid }))
        }
        r.post("account-api/redeem-password-reset-token") { call ->
            val a = resetTokens[call.str("passwordResetToken")]?.let { accounts[it] }
                ?: return@post ok(mapOf("success" to false, "errors" to errorsOf("passwordResetToken", "The link has expired or is not valid.")))
            val password = call.str("password")
            if (password == null || !PASSWORD_REGEX.toRegex().matches(password)) {
                return@post ok(mapOf("success" to false, "errors" to errorsOf("password", PASSWORD_RULE)))
            }
            a.password = password
            a.failedLogins = 0
            a.locked = false
            resetTokens.values.removeAll { it == a.profileId }
            ok(mapOf("success" to true, "errors" to null))
        }

        r.post("account-api/bet-request") { call ->
            val text = call.str("request")?.takeIf { it.isNotBlank() } ?: return@post fail(400, 4000, "The request is empty.")
            betRequests.add(BetRequest(accountOf(call.session)?.profileId, call.int("eventId"), call.str("eventName"), text))
            ok(mapOf("success" to true))
        }

        // Responsible gambling
        r.get("account-api/limits") { ok(mapOf("limitsModel" to limitsOf(user(it)))) }
        r.get("account-api/deposit-limits") { call ->
            val a = user(call)
            ok(mapOf("dailyLimit" to singleLimit(a, "deposit.daily"), "weeklyLimit" to singleLimit(a, "deposit.weekly"),
                "monthlyLimit" to singleLimit(a, "deposit.monthly")))
        }
        r.post("account-api/limits/change") { changeDepositLimit(it) }
        r.post("account-api/limits/change-account-limit") { changeAccountLimit(it) }
        r.post("account-api/deposit-limits/set") { call ->
            val a = user(call)
            ok(limitsAnswer(a, true, listOf("Your deposit limits are saved.")))
        }
        r.post("account-api/limits/cancel") { call ->
            val a = user(call)
            val removed = a.pendingLimits.removeIf { it.id == call.int("limitId") }
            ok(limitsAnswer(a, removed, listOf(if (removed) "The limit request is cancelled." else "No such limit request.")))
        }
        r.post("account-api/limits/approve") { call ->
            val a = user(call)
            val pending = a.pendingLimits.firstOrNull { it.id == call.int("limitId") }
            when {
                pending == null -> ok(limitsAnswer(a, false, listOf("No such limit request.")))
                pending.actionDate.isAfter(now()) ->
                    ok(limitsAnswer(a, false, listOf("This limit can be raised after ${iso(pending.actionDate)}.")))
                else -> {
                    a.pendingLimits.remove(pending)
                    if (pending.limit == null) a.limits.remove(pending.key) else a.limits[pending.key] = pending.limit
                    ok(limitsAnswer(a, true, listOf("The new limit is active.")))
                }
            }
        }
        r.post("account-api/limits/update-session") { call -> user(call); ok(mapOf("success" to true, "message" to null)) }
        r.post("account-api/betting-timeout") { block(it, "option", "TimeOut") }
        r.post("account-api/self-exclusion") { block(it, "option", "SelfExclusion") }
        r.post("account-api/close-account") { block(it, "durationOption", "AccountClosure") }
        r.post("account-api/casino-reality-check") { call -> realityCheck(call, casino = true) }
        r.post("account-api/reality-check-interval") { call -> realityCheck(call, casino = false) }

        // Payments
        r.get("account-api/pending-withdraws") { call ->
            val a = user(call)
            ok(mapOf("isCoolOffPeriod" to false, "count" to a.pendingWithdraws.size, "pendingWithdraws" to a.pendingWithdraws.map {
                mapOf("paymentActionLogId" to it.id, "method" to it.description, "amount" to it.amount,
                    "requestDateUnix" to it.date.toEpochSecond(ZoneOffset.UTC))
            }))
        }
        r.post("account-api/cancel-withdraw") { call ->
            val a = user(call)
            val entry = a.pendingWithdraws.firstOrNull { it.id == call.double("paymentActionId")?.toLong() }
            when {
                !a.canCancelWithdraws -> ok(mapOf("success" to false, "message" to "Withdrawal cancellation is switched off."))
                entry == null -> ok(mapOf("success" to false, "message" to "No such pending withdrawal."))
                else -> {
                    a.pendingWithdraws.remove(entry)
                    a.wallet.add(WalletEntry(nextId++, "VOIDWITHDRAW", entry.amount, now(), "Cancelled withdrawal"))
                    adjust(a, entry.amount)
                    ok(mapOf("success" to true, "message" to "The withdrawal is cancelled."))
                }
            }
        }
        r.post("account-api/wallet-history") { call ->
            val a = user(call)
            val (from, to) = dateRange(call.body)
            val items = a.wallet.filter { !it.date.toLocalDate().isBefore(from) && !it.date.toLocalDate().isAfter(to) }
                .sortedByDescending { it.date }
            ok(mapOf("items" to page(call.body, items).map {
                mapOf("id" to it.id, "paymentActionLogId" to it.id, "placementDate" to iso(it.date), "description" to it.description,
                    "userWalletActionType" to it.type, "amount" to it.amount)
            }, "totalCount" to items.size))
        }
        r.post("account-api/casino-history") { call ->
            val a = user(call)
            val (from, to) = dateRange(call.body)
            val items = a.casinoHistory.filter {
                val date = LocalDateTime.parse(it["placementDate"] as String).toLocalDate()
                !date.isBefore(from) && !date.isAfter(to)
            }.reversed()
            ok(mapOf("items" to page(call.body, items), "totalCount" to items.size))
        }
        r.post("account-api/iovation-payment-info") { call -> user(call); ok(mapOf("message" to null)) }
        r.post("account-api/log-warnings") { ok("logged") }

        // Push notification subscriptions
        r.post("account-api/notifications/betslip/subscribe") { call ->
            ok(mapOf("betslipId" to call.str("betSlipId"), "isSubscribed" to !call.str("token").isNullOrBlank()))
        }
        r.post("account-api/notifications/betslip/unsubscribe") { call -> ok(mapOf("betslipId" to call.str("betSlipId"), "isSubscribed" to false)) }
        r.post("account-api/notifications/bets/subscribe") { call ->
            val a = user(call)
            call.body.get("betIds")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { a.subscribedBetIds.add(it.asString) }
            ok(mapOf("success" to true))
        }
        r.post("account-api/notifications/bets/unsubscribe") { call ->
            val a = user(call)
            call.body.get("betIds")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { a.subscribedBetIds.remove(it.asString) }
            ok(mapOf("success" to true))
        }

        // KYC
        r.get("useraccount/kyc-model") { call ->
            val a = user(call)
            ok(mapOf("cardsWrapperModel" to emptyList<Any>(), "documentsVerification" to a.verification,
                "fields" to mapOf("nationalityId" to field("nationalityId", "Nationality", required = true, options = COUNTRIES.map { option(it.second, it.first) }),
                    "documentExpirationDate" to field("documentExpirationDate", "Document expiry date", required = true),
                    "documentAuthorityCountryCode" to field("documentAuthorityCountryCode", "Issuing country", required = true,
                        options = COUNTRIES.map { option(it.second, it.first) }))))
        }
        r.post("account-api/kyc-category") { call -> user(call); ok(mapOf("message" to null)) }
        r.post("account-api/kyc-extra-data") { call ->
            val a = user(call)
            val missing = listOf("DocumentExpirationDate", "DocumentAuthorityCountryCode", "NationalityId").filter { call.str(it).isNullOrBlank() }
            if (missing.isNotEmpty()) return@post ok(mapOf("success" to false, "errors" to mapOf("fields" to missing.map { fieldError(it, "This field is required.") })))
            a.verification["otherDocs"] = 1
            ok(mapOf("success" to true, "errors" to null))
        }
        r.post("account-api/kyc-submit-id-documents-mx") { call -> kycSubmit(call, listOf("TaxId", "CURP", "Nationality", "JobTitle"), "id") }
        r.post("account-api/kyc-submit-address-mx") { call -> kycSubmit(call, listOf("PostalCode", "City", "StreetName", "Number"), "address") }
        for (kind in listOf("id-settings", "card-settings", "document-settings")) {
            r.get("account-api/kyc/ixrerex/$kind") { call ->
                user(call)
                val transactionId = nextId++
                call.query("intent")?.let { ixrerexIntents[transactionId] = it.lowercase() }
                ok(mapOf("ixrerexResult" to mapOf("transactionId" to transactionId, "sdkToken" to UUID.randomUUID().toString()),
                    "accessToken" to UUID.randomUUID().toString()))
            }
        }
        r.post("account-api/kyc/ixrerex/verification/{kind}") { call ->
            val a = user(call)
            val status = call.str("transactionStatus")
            if (status.equals("SUCCESS", true) || status.equals("DONE", true)) {
                when (call.param("kind").lowercase()) {
                    "id" -> { a.verification["id"] = 1; a.verification["age"] = 1 }
                    "address" -> a.verification["address"] = 1
                    // A document check verifies what its settings call asked for (intent address, sow, otherdocs).
                    "document" -> when (ixrerexIntents[call.double("internalReference")?.toLong()]) {
                        "address" -> a.verification["address"] = 1
                        "sow" -> a.verification["sow"] = 1
                        else -> a.verification["otherDocs"] = 1
                    }
                    else -> a.verification["otherDocs"] = 1
                }
                if (a.verification["id"] == 1 && a.verification["address"] == 1) a.verification["kyc"] = 1
                backend.classic.accountChange(a.profileId, "KycStatus", mapOf("Status" to a.verification["kyc"]))
            }
            ok(mapOf("transactionId" to call.double("internalReference")?.toLong(), "sdkToken" to null))
        }
        r.get("account-api/complaints") { call ->
            user(call)
            ok(mapOf("results" to emptyList<Any>(), "totalCount" to 0))
        }
        r.get("account-api/terms-and-conditions") {
            ok(mapOf("version" to TERMS_VERSION, "title" to "Terms and Conditions", "content" to TERMS_TEXT))
        }
        r.post("account-api/terms-and-conditions/accept") { call ->
            user(call).termsVersion = TERMS_VERSION
            ok(mapOf("success" to true))
        }
        r.post("account-api/transition/accept") { call -> user(call); ok(mapOf("success" to true, "message" to null)) }
        r.post("account-api/transition/postpone") { call -> user(call); ok(mapOf("success" to true, "message" to null)) }

        registrationRoutes()
        pageRoutes()
    }

    // ---- session, log-in ----

    private fun headers(call: Call): Reply {
        val account = accountOf(call.session)
        return ok(mapOf(
            "channel" to (call.headers["Channel"]?.takeIf { it.isNotBlank() } ?: "AndroidMobile"),
            "languageSysname" to languageOf(call.session),
            "applicationName" to "Novi",
            "domainKey" to "_${account?.countrySysname ?: allowedArea.countrySysname}",
            "cmsKey" to "_${account?.countrySysname ?: allowedArea.countrySysname}",
            "countrySysname" to (account?.countrySysname ?: allowedArea.countrySysname),
            "stateSysname" to "",
            "currencySysname" to (account?.currencySysname ?: "EUR")
        ))
    }

    private fun languageOf(session: Session) = accountOf(session)?.language ?: session.language?.substringBefore('-') ?: "en"

    /** The session as ServerUserModel: the logged-in user, or a guest. */
    internal fun userModel(session: Session, call: Call? = null): Map<String, Any?> {
        val a = accountOf(session)?.takeIf { isActive(it) }
        val timeZone = call?.headers?.get("x-gw-client-timezone")?.takeIf { it.isNotBlank() } ?: "Europe/Dublin"
        return linkedMapOf(
            "firstName" to (a?.firstName ?: ""),
            "email" to (a?.email ?: ""),
            "username" to (a?.username ?: ""),
            "profileId" to (a?.profileId ?: 0),
            "serverIp" to "127.0.0.1",
            "freeBetAmountText" to (a?.freeBets?.sumOf { it.amount }?.takeIf { it > 0 }?.let { money(it) } ?: ""),
            "funds" to (a?.balance ?: 0.0),
            "isAuthenticated" to (a != null),
            "showBetRadioButton" to false,
            "languageSysname" to languageOf(session),
            "currencySysname" to (a?.currencySysname ?: "EUR"),
            "currencySymbol" to "€",
            "pendingWithdraws" to (a?.pendingWithdraws?.isNotEmpty() ?: false),
            "hasPromoCode" to false,
            "enablePredictionChallenge" to false,
            "oddsRepresentation" to (a?.oddsRepresentation ?: session.odds),
            "userGroupSysname" to if (a != null) "Registered" else "Anonymous",
            "timeZone" to timeZone,
            "timeZoneOffset" to (runCatching { java.time.ZoneId.of(timeZone).rules.getOffset(Instant.now()).id }.getOrNull() ?: "Z")
                .replace("Z", "+00:00"),
            "userTimeStampUnix" to Instant.now().epochSecond,
            "countrySysname" to (a?.countrySysname ?: allowedArea.countrySysname),
            "bettingGenericAppSettings" to mapOf("bettingAllowed" to true),
            "documentsVerification" to (a?.verification ?: emptyMap<String, Int>()),
            "walletDetails" to a?.let { walletOf(it) },
            "checkUserStatusUrl" to "",
            "showInboxIndicator" to (a?.inbox?.any { !it.isRead } ?: false),
            "suspensionReason" to "",
            "betBuilderBetContextId" to null,
            "showNoviboardSportsbook" to false,
            "showGiftwheelSportsbook" to false,
            "sessionId" to session.id,
            "virtualSessionId" to null,
            "vipType" to null,
            "lastLogin" to iso(a?.lastLogin),
            "newTncsVersion" to (a != null && a.termsVersion != TERMS_VERSION),
            "depositLimitRestriction" to false,
            "bannedFromCasino" to false,
            "bannedFromPoker" to false,
            "showNotificationWarning" to false,
            "domainKey" to "_${a?.countrySysname ?: allowedArea.countrySysname}"
        )
    }

    private fun configuration() = mapOf(
        "accountPages" to mapOf("deposit" to backend.baseUrl + "pages/deposit", "withdraw" to backend.baseUrl + "pages/withdraw"),
        "infoPages" to mapOf("info" to backend.baseUrl + "pages/info", "privacyPolicy" to backend.baseUrl + "pages/privacy",
            "termsAndConditions" to backend.baseUrl + "pages/terms"),
        "navigationLinks" to mapOf("webviewsRelativeLink" to backend.baseUrl),
        "userValidationAppSettings" to mapOf("lccp" to false, "requiredDocsRestriction" to false)
    )

    private fun login(call: Call): Reply {
        val username = call.str("username")?.trim().orEmpty()
        val password = call.str("password").orEmpty()
        if (username.isEmpty() || password.isEmpty()) return loginFailure("Enter your username and password.")
        val a = find(username)
        if (a != null && a.locked) return fail(403, 6010, "The account is locked. Reset your password to unlock it.")
        if (a == null || a.password != password) {
            if (a != null && ++a.failedLogins >= MAX_FAILED_LOGINS) {
                a.locked = true
                return fail(403, 6010, "The account is locked after $MAX_FAILED_LOGINS failed log-ins. Reset your password to unlock it.")
            }
            return loginFailure("The username or password is incorrect.")
        }
        locationError(call.body.obj("locationInfos"))?.let { return it }
        if (!isActive(a)) return fail(403, 6000, "The account is not active: ${a.blockReason} until ${iso(a.blockedUntil)}.")
        return loggedIn(call, a, newAutoLoginToken(a))
    }

    private fun autoLogin(call: Call): Reply {
        val token = call.str("refreshToken").orEmpty()
        val a = autoLoginTokens[token]?.let { accounts[it] }
            ?: return loginFailure("The saved log-in is no longer valid. Log in again.")
        if (a.locked) return fail(403, 6010, "The account is locked. Reset your password to unlock it.")
        locationError(call.body.obj("locationInfos"))?.let { return it }
        if (!isActive(a)) return fail(403, 6000, "The account is not active: ${a.blockReason} until ${iso(a.blockedUntil)}.")
        return loggedIn(call, a, token)
    }

    private fun loggedIn(call: Call, a: Account, token: String): Reply {
        a.failedLogins = 0
        a.loginCount++
        a.lastLogin = now()
        call.session.profileId = a.profileId
        backend.bets.onLogin(call.session, a)
        return ok(linkedMapOf(
            "success" to true,
            "message" to null,
            "session" to userModel(call.session, call),
            "autoLoginToken" to token,
            "userState" to null,
            "showNoDepositors" to a.wallet.none { it.type == "DEPOSIT" },
            "showLimits" to (a.loginCount == 1 && a.limits.keys.none { it.startsWith("deposit.") })
        ))
    }

    private fun loginFailure(message: String) = ok(linkedMapOf(
        "success" to false, "message" to message, "session" to null, "autoLoginToken" to null,
        "userState" to null, "showNoDepositors" to null, "showLimits" to null))

    private fun locationError(location: JsonObject?): Reply? {
        val lat = location?.number("latitude") ?: return null
        val lon = location.number("longitude") ?: return null
        return if (allowedArea.contains(lat, lon)) null
        else fail(403, 6020, "The service is not available in your country.")
    }

    private fun newAutoLoginToken(a: Account) = UUID.randomUUID().toString().also { autoLoginTokens[it] = a.profileId }

    private fun newResetToken(a: Account) = UUID.randomUUID().toString().also { resetTokens[it] = a.profileId }

    /** The last reset token issued for [username] (the stand-in's "e-mail"). */
    fun resetTokenOf(username: String): String? = backend.locked {
        val a = find(username) ?: return@locked null
        resetTokens.entries.lastOrNull { it.value == a.profileId }?.key
    }

    internal fun logout(session: Session) {
        session.profileId = null
        backend.bets.onLogout(session)
    }

    /** Ends every session of [a] and tells the app (PlayerLogout). */
    private fun forceLogout(a: Account) {
        backend.sessionsOf(a.profileId).forEach { logout(it) }
        autoLoginTokens.values.removeAll { it == a.profileId }
        backend.classic.accountChange(a.profileId, "PlayerLogout")
    }

    // ---- account data ----

    private fun status(a: Account) = when {
        a.locked -> "Locked"
        a.blockedUntil?.isAfter(now()) == true -> a.blockReason
        else -> "Active"
    }

    internal fun walletOf(a: Account) = linkedMapOf(
        "funds" to round2(a.balance + a.bonusMoney),
        "withdrawableFunds" to round2(a.balance),
        "bonusData" to if (a.bonusMoney > 0) mapOf("bonusMoney" to a.bonusMoney, "bonusCredits" to 0.0, "bonusTarget" to 0.0, "sysname" to "BONUS") else null
    )

    private fun contactOf(a: Account) = linkedMapOf("email" to a.contactEmail, "phone" to a.contactPhone, "sms" to a.contactSms)

    private fun gdprOf(a: Account) = linkedMapOf<String, Any?>("profile" to a.gdprProfile, "cookies" to a.gdprCookies)

    private fun inboxJson(m: InboxEntry) = mapOf("id" to m.id, "title" to m.title, "content" to m.content,
        "validFrom" to iso(m.validFrom), "isRead" to m.isRead, "actionButton" to null, "contentLink" to null)

    /** Adds an inbox message to [profileId] and tells the app. */
    fun sendInboxMessage(profileId: Int, title: String, content: String) = backend.locked {
        val a = accounts[profileId] ?: return@locked
        a.inbox.add(InboxEntry(nextId++, title, content, now()))
        backend.classic.accountChange(profileId, "InboxMessageActivation")
    }

    private fun details(a: Account) = linkedMapOf(
        "username" to a.username, "firstName" to a.firstName, "lastName" to a.lastName, "email" to a.email,
        "phoneCode" to a.phoneCode, "mobile" to a.mobile, "dateOfBirth" to a.dateOfBirth?.toString(), "gender" to a.gender,
        "address" to a.address, "city" to a.city, "postCode" to a.postCode, "countrySysname" to a.countrySysname,
        "currencySysname" to a.currencySysname, "language" to a.language, "registrationDate" to iso(a.registered),
        "lastLogin" to iso(a.lastLogin), "contactSettingsWrapperModel" to contactOf(a),
        "changeLanguageModel" to mapOf("userInput" to mapOf("fields" to mapOf("language" to field("language", "Language",
            required = true, options = LANGUAGES.map { option(it.uppercase(), it, it == a.language) }, preFill = a.language)))),
        "accountManagementOptions" to mapOf(
            "bettingTimeout" to mapOf("options" to TIMEOUT_OPTIONS.map { managementOption(it) }),
            "selfExclusion" to mapOf("options" to EXCLUSION_OPTIONS.map { managementOption(it) }),
            "closeAccount" to mapOf("durationOptions" to CLOSURE_OPTIONS.map { managementOption(it) },
                "reasonOptions" to CLOSURE_REASONS.map { mapOf("caption" to it, "value" to it, "sysname" to it) })),
        "limitsModel" to limitsOf(a),
        "withdrawSettingsWrapperModel" to mapOf("changeWithdrawSettingsModel" to mapOf("isAbleToCancelWithdraws" to a.canCancelWithdraws)),
        "gdprSettingsWrapperModel" to mapOf("gdprSettings" to gdprOf(a)),
        "nationality" to a.nationality,
        "profileId" to a.profileId
    )

    private fun setLanguage(call: Call, a: Account): Reply {
        val language = call.str("language")
        if (language.isNullOrBlank() || language !in LANGUAGES) return general(false, "The language is not supported.", "language")
        a.language = language
        return general(true, "The communication language is saved.")
    }

    private fun changePassword(call: Call): Reply {
        val a = user(call)
        val old = call.str("oldPassword")
        val new = call.str("newPassword").orEmpty()
        val repeat = call.str("repeatPassword")
        val errors = listOfNotNull(
            fieldError("oldPassword", "The current password is not correct.").takeIf { old != a.password },
            fieldError("newPassword", PASSWORD_RULE).takeIf { !PASSWORD_REGEX.toRegex().matches(new) },
            fieldError("repeatPassword", "The passwords do not match.").takeIf { repeat != new })
        if (errors.isNotEmpty()) return ok(mapOf("success" to false, "message" to errors.first()["message"], "errors" to mapOf("fields" to errors)))
        a.password = new
        return ok(mapOf("success" to true, "message" to "Your password has been changed.", "errors" to null))
    }

    private fun passwordError(a: Account, password: String?): Reply? =
        if (password == a.password) null else general(false, "The password is not correct.", "password")

    private fun general(success: Boolean, message: String, errorKey: String? = null) = ok(mapOf(
        "success" to success, "message" to message, "errors" to errorKey?.let { errorsOf(it, message) }))

    private fun realityCheck(call: Call, casino: Boolean): Reply {
        val a = user(call)
        val interval = call.str("interval")
        if (interval.isNullOrBlank() || interval.toIntOrNull()?.let { it >= 0 } != true) {
            return ok(mapOf("success" to false, "message" to "Choose an interval in minutes.", "realityCheckInterval" to a.realityCheckInterval))
        }
        a.realityCheckInterval = interval
        if (casino) a.casinoRealityCheck = interval != "0"
        return ok(mapOf("success" to true, "message" to "The reality check interval is saved.", "realityCheckInterval" to interval))
    }

    private fun kycSubmit(call: Call, required: List<String>, check: String): Reply {
        val a = user(call)
        val missing = required.filter { call.str(it).isNullOrBlank() }
        if (missing.isNotEmpty()) return ok(mapOf("success" to false, "errors" to mapOf("fields" to missing.map { fieldError(it, "This field is required.") })))
        a.verification[check] = 1
        return ok(mapOf("success" to true, "errors" to null))
    }

    /** Time-out, self-exclusion or closure: blocks the account for the chosen period and logs it out. */
    private fun block(call: Call, optionKey: String, reason: String): Reply {
        val a = user(call)
        passwordError(a, call.str("password"))?.let { return it }
        val options = when (reason) { "TimeOut" -> TIMEOUT_OPTIONS; "SelfExclusion" -> EXCLUSION_OPTIONS; else -> CLOSURE_OPTIONS }
        val chosen = options.firstOrNull { it.first == call.str(optionKey) || it.second.toString() == call.str(optionKey) }
            ?: return general(false, "Choose a period.", optionKey)
        a.blockedUntil = now().plusDays(chosen.second.toLong())
        a.blockReason = reason
        forceLogout(a)
        return general(true, "Your account is blocked until ${iso(a.blockedUntil)}.")
    }

    // ---- limits ----

    private fun limitsOf(a: Account): Map<String, Any?> {
        fun group(kind: String) = mapOf("dailyLimit" to singleLimit(a, "$kind.daily"), "weeklyLimit" to singleLimit(a, "$kind.weekly"),
            "monthlyLimit" to singleLimit(a, "$kind.monthly"), "noneLimit" to null)
        val days = WEEKDAYS.associateWith { day ->
            val hours = a.availability[day]
            mapOf("name" to day.replaceFirstChar { it.uppercase() }, "isFieldTime" to (hours != null), "isLockedOutAllDay" to false,
                "startTimePeriod" to hours?.first?.let { "%02d:00".format(it) }, "endTimePeriod" to hours?.second?.let { "%02d:00".format(it) },
                "limitTimePeriod" to (0..23).map { h -> mapOf("startTime" to hourOption(h), "endTime" to hourOption(h + 1)) },
                "categoryBasic" to mapOf("isInclude" to (hours != null)))
        }
        return linkedMapOf(
            "limits" to linkedMapOf(
                "depositLimits" to group("deposit"),
                "lossLimits" to group("loss"),
                "turnoverLimits" to group("stake"),
                "sportsbookWagerLimits" to mapOf("noneLimit" to singleLimit(a, "wager.single")),
                "availabilityLimits" to mapOf("noneLimit" to mapOf("currentLimit" to null, "options" to null,
                    "detailedLimitValue" to days))),
            "indefinitelyTimeLocks" to emptyList<Any>(),
            "dailyTimeLocks" to WEEKDAYS.filter { a.availability[it] != null }.map { day ->
                val hours = a.availability[day]!!
                mapOf("sysname" to day, "frozenLimits" to mapOf("allDayLock" to false,
                    "timeSlots" to listOf(mapOf("from" to hours.first, "to" to hours.second))))
            },
            "accountClosure" to a.blockedUntil?.takeIf { a.blockReason == "AccountClosure" }?.let { mapOf("localDateTime" to mapOf("valueLt" to iso(it))) },
            "limitsRequests" to a.pendingLimits.map {
                mapOf("id" to it.id, "subtype" to LIMIT_TYPES.indexOf(limitTypeOf(it.key)), "limit" to it.limit,
                    "actionDate" to iso(it.actionDate), "takeAction" to !it.actionDate.isAfter(now()))
            })
    }

    private fun hourOption(h: Int) = mapOf("caption" to "%02d:00".format(h % 24), "value" to h)

    private fun singleLimit(a: Account, key: String): Map<String, Any?> = linkedMapOf(
        "currentLimit" to a.limits[key]?.let { limitOption(it) },
        "options" to LIMIT_OPTIONS.map { limitOption(it) },
        "detailedLimitValue" to null)

    private fun limitOption(value: Double) = mapOf("caption" to money(value), "value" to value.toInt())

    private fun limitTypeOf(key: String): String {
        val prefix = when (key.substringBefore('.')) { "deposit" -> "DPL"; "loss" -> "LML"; "stake" -> "SKL"; else -> return "N" }
        return prefix + key.substringAfter('.').first().uppercaseChar()
    }

    private fun limitsAnswer(a: Account, success: Boolean, messages: List<String>, errors: List<Map<String, String>> = emptyList()) = mapOf(
        "success" to success, "messages" to messages, "errors" to mapOf("fields" to errors).takeIf { errors.isNotEmpty() },
        "limitsModel" to limitsOf(a))

    /**
     * Sets one limit: a stricter value applies at once; a looser one (higher or removed) waits
     * 24 hours as a limit request. Returns the message.
     */
    private fun setLimit(a: Account, key: String, value: Double?): String {
        val current = a.limits[key]
        val stricter = value != null && (current == null || value <= current)
        return if (stricter) {
            a.limits[key] = value!!
            a.pendingLimits.removeIf { it.key == key }
            "${label(key)} is now ${money(value)}."
        } else if (value == current) {
            "${label(key)} is unchanged."
        } else {
            a.pendingLimits.removeIf { it.key == key }
            val pending = PendingLimit(nextId++.toInt(), key, value, now().plusHours(24))
            a.pendingLimits.add(pending)
            "${label(key)} changes to ${value?.let { money(it) } ?: "no limit"} after ${iso(pending.actionDate)}."
        }
    }

    private fun label(key: String) = key.split('.').reversed().joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } } + " limit"

    private fun changeDepositLimit(call: Call): Reply {
        val a = user(call)
        val frequency = call.str("frequency")
        val amount = call.double("amount")
        if (frequency == "NoLimit") {
            val messages = listOf("daily", "weekly", "monthly").map { setLimit(a, "deposit.$it", null) }
            return ok(mapOf("success" to true, "messages" to messages, "errors" to null))
        }
        val period = mapOf("Daily" to "daily", "Weekly" to "weekly", "Monthly" to "monthly")[frequency]
            ?: return ok(mapOf("success" to false, "messages" to listOf("Choose a period."), "errors" to errorsOf("frequency", "Choose a period.")))
        if (amount == null || amount <= 0) {
            return ok(mapOf("success" to false, "messages" to listOf("Enter an amount above zero."), "errors" to errorsOf("amount", "Enter an amount above zero.")))
        }
        val message = setLimit(a, "deposit.$period", amount)
        return ok(mapOf("success" to true, "messages" to listOf(message), "errors" to null))
    }

    private fun changeAccountLimit(call: Call): Reply {
        val a = user(call)
        if (call.str("password") != a.password) {
            return ok(limitsAnswer(a, false, listOf("The password is not correct."), listOf(fieldError("password", "The password is not correct."))))
        }
        val limit = call.body.obj("limit") ?: JsonObject()
        val type = call.str("limitType").orEmpty()
        val messages = mutableListOf<String>()
        val values = listOf("daily" to limit.number("dailyLimit"), "weekly" to limit.number("weeklyLimit"), "monthly" to limit.number("monthlyLimit"))
        val negative = values.any { (it.second ?: 0.0) < 0 } || (limit.number("singleTransaction") ?: 0.0) < 0
        if (negative) return ok(limitsAnswer(a, false, listOf("A limit must be zero or more."), listOf(fieldError("limit", "A limit must be zero or more."))))
        when {
            type.startsWith("DPL") || type.startsWith("LML") || type.startsWith("SKL") -> {
                val kind = mapOf("DPL" to "deposit", "LML" to "loss", "SKL" to "stake").getValue(type.take(3))
                val only = type.getOrNull(3)?.takeIf { it != 'F' }
                values.filter { only == null || it.first.first().uppercaseChar() == only }
                    .forEach { (period, value) -> messages.add(setLimit(a, "$kind.$period", value)) }
            }
            type == "AVPend" -> {
                limit.obj("detailedLimitRequest")?.get("dailyLimits")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { day ->
                    val d = day.asJsonObject
                    val name = d.string("sysname")?.lowercase() ?: return@forEach
                    val slot = d.get("hourSlots")?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asJsonObject
                    a.availability[name] = if (d.bool("isAllDay") == true || slot == null) null
                        else (slot.number("from")?.toInt() ?: 0) to (slot.number("to")?.toInt() ?: 24)
                }
                messages.add("Your availability period is saved.")
            }
            else -> messages.add(setLimit(a, "wager.single", limit.number("singleTransaction")))
        }
        return ok(limitsAnswer(a, true, messages))
    }

    /** A message when [amount] would break a deposit limit, after telling the app. */
    private fun depositLimitBreach(a: Account, amount: Double): String? {
        val today = now().toLocalDate()
        val starts = mapOf("daily" to today, "weekly" to today.minusDays((today.dayOfWeek.value - 1).toLong()), "monthly" to today.withDayOfMonth(1))
        for ((period, from) in starts) {
            val limit = a.limits["deposit.$period"] ?: continue
            val deposited = a.wallet.filter { it.type == "DEPOSIT" && !it.date.toLocalDate().isBefore(from) }.sumOf { it.amount }
            if (deposited + amount > limit + 1e-9) {
                backend.classic.accountChange(a.profileId, "DepositLimitsReached")
                return "This deposit would pass your $period deposit limit of ${money(limit)}."
            }
        }
        return null
    }

    /** Withdraws to a pending withdrawal (as the payment page does). */
    fun withdraw(profileId: Int, amount: Double, method: String = "Card"): String? = backend.locked {
        val a = accounts[profileId] ?: return@locked "No such account."
        if (amount <= 0 || amount > a.balance + 1e-9) return@locked "The amount is more than your withdrawable funds."
        val entry = WalletEntry(nextId++, "WITHDRAW", amount, now(), method)
        a.pendingWithdraws.add(entry)
        a.wallet.add(entry)
        adjust(a, -amount)
        null
    }

    // ---- web pages (payments and information, opened by the app in a web view) ----

    private fun pageRoutes() {
        val r = backend.router
        for (kind in listOf("deposit", "withdraw")) {
            r.get("pages/$kind") { call -> paymentPage(call, kind, null) }
            r.post("pages/$kind") { call ->
                val a = accountOf(call.session)
                val amount = formValue(call.bodyText, "amount")?.toDoubleOrNull()
                val message = when {
                    a == null -> "Log in first."
                    amount == null || amount <= 0 -> "Enter an amount above zero."
                    kind == "deposit" -> deposit(a.profileId, amount) ?: "Deposited ${money(amount)}."
                    else -> withdraw(a.profileId, amount) ?: "Withdrawal of ${money(amount)} requested."
                }
                paymentPage(call, kind, message)
            }
        }
        r.get("pages/info") { page("Information", "Sports betting and casino for players aged 18 or older.") }
        r.get("pages/privacy") { page("Privacy policy", "Personal data is used only to run your account.") }
        r.get("pages/terms") { page("Terms and Conditions", TERMS_TEXT) }
    }

    private fun paymentPage(call: Call, kind: String, message: String?): Reply {
        val a = accountOf(call.session)
        val title = kind.replaceFirstChar { it.uppercase() }
        val body = if (a == null) "<p>Log in to $kind.</p>" else """<p>Balance: ${money(a.balance)}</p>
            |<form method="post"><input name="amount" type="number" step="0.01" min="1" placeholder="Amount">
            |<button type="submit">$title</button></form>""".trimMargin()
        return page(title, (message?.let { "<p><b>$it</b></p>" } ?: "") + body, html = true)
    }

    private fun page(title: String, content: String, html: Boolean = false) = Reply(200,
        "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>$title</title></head>" +
            "<body style=\"font-family:sans-serif\"><h2>$title</h2>${if (html) content else "<p>$content</p>"}</body></html>",
        "text/html; charset=utf-8")

    private fun formValue(body: String, name: String): String? = body.split('&').map { it.split('=', limit = 2) }
        .firstOrNull { it[0] == name }?.getOrNull(1)?.let { java.net.URLDecoder.decode(it, "UTF-8") }

    // ---- registration ----

    private fun registrationRoutes() {
        val r = backend.router
        r.get("account-api/registration/params") { ok(mapOf("banner" to null, "fields" to registerFields())) }
        r.post("account-api/registration/step-one") { call -> step(call, 1, stepOneErrors(call.body)) }
        r.post("account-api/registration/step-two") { call -> step(call, 2, stepTwoErrors(call.body)) }
        r.post("account-api/registration/step-three") { call -> step(call, 3, stepThreeErrors(call.body)) }
        r.get("account-api/registration/step-five") {
            ok(mapOf("success" to true, "banner" to null, "fields" to listOf(
                field("depositLimit", "Daily deposit limit", required = false, options = LIMIT_OPTIONS.map { option(money(it), it.toInt().toString()) }))))
        }
        r.post("account-api/registration/create-account") { call ->
            val s = call.session
            val missing = (1..3).filter { it !in s.registrationSteps }
            if (missing.isNotEmpty()) {
                return@post registration(false, missing.map { fieldError("step", "Registration step $it is not complete.") })
            }
            locationError(call.body.obj("locationInfos"))?.let { return@post it }
            val data = s.registration.toMap()
            create(call, data)
        }
        r.post("account-api/registration/single-step") { call ->
            val fields = call.body.obj("fields")?.entrySet()?.associate { it.key to (it.value.takeIf { v -> v.isJsonPrimitive }?.asString) } ?: emptyMap()
            val data = normalise(fields)
            val errors = stepOneErrors(data) + stepTwoErrors(data)
            if (errors.isNotEmpty()) return@post registration(false, errors)
            locationError(call.body.obj("locationInfos"))?.let { return@post it }
            create(call, data)
        }
        r.post("account-api/register") { call ->
            val data = normalise(call.body.entrySet().associate { it.key to (it.value.takeIf { v -> v.isJsonPrimitive }?.asString) })
            val errors = stepOneErrors(data) + stepTwoErrors(data)
            if (errors.isNotEmpty()) {
                return@post ok(mapOf("success" to false, "message" to errors.first()["message"],
                    "fieldErrors" to errors.associate { it["key"] to mapOf("message" to it["message"]) }))
            }
            (create(call, data))
            ok(mapOf("success" to true, "message" to null, "fieldErrors" to null))
        }
        r.post("account-api/registration/post-registration") { call ->
            val a = user(call)
            val period = call.str("depositLimitFrequency")?.lowercase()?.takeIf { it in listOf("daily", "weekly", "monthly") } ?: "daily"
            call.double("depositLimitAmount")?.let { setLimit(a, "deposit.$period", it) }
            registration(true, emptyList())
        }
        r.get("account-api/registration/address") { call ->
            ok(mapOf("addresses" to listOfNotNull(accountOf(call.session)?.let { addressOf(it.address, it.city, it.postCode) })))
        }
        r.get("account-api/registration/address/geolocation") { call -> ok(geoAddress(call.query("location"))) }
        r.get("account-api/registration/reverse-geolocation") { call -> ok(mapOf("address" to geoAddress(call.query("latLng")))) }
        r.post("account-api/registration/address/reverse") { call ->
            ok(addressOf(call.str("address") ?: call.str("street") ?: "", call.str("city") ?: "", call.str("postalCode") ?: ""))
        }
        r.post("account-api/registration/address/submit") { call ->
            val errors = stepThreeErrors(call.body)
            if (errors.isEmpty()) {
                call.session.registration.putAll(call.body.entrySet().associate { it.key to it.value.takeIf { v -> v.isJsonPrimitive }?.asString })
                accountOf(call.session)?.let { a ->
                    a.address = call.str("address").orEmpty(); a.city = call.str("city").orEmpty(); a.postCode = call.str("postalCode").orEmpty()
                }
            }
            registration(errors.isEmpty(), errors)
        }
        r.get("account-api/registration/cpf") { call ->
            val cpf = call.query("cpf").orEmpty().filter { it.isDigit() }
            val valid = cpfValid(cpf)
            ok(mapOf("success" to valid, "errors" to errorsOf("cpf", "The CPF is not valid.").takeIf { !valid }))
        }
        r.get("account-api/verification/model") { call -> ok(verificationModel(call)) }
        r.post("account-api/verification/send") { call -> sendCodes(call.session); ok(mapOf("success" to true)) }
        r.post("account-api/verification/resend") { call ->
            val kind = call.str("codeType")?.lowercase()?.let { if (it.contains("sms") || it.contains("mobile")) "sms" else "email" }
            if (kind == null) sendCodes(call.session) else call.session.verificationCodes[kind] = newCode()
            registration(true, emptyList())
        }
        r.post("account-api/verification/submit") { call ->
            val s = call.session
            val emailOk = s.verificationCodes["email"]?.let { it == call.str("emailCode") } ?: true
            val smsOk = s.verificationCodes["sms"]?.let { it == call.str("smsCode") } ?: true
            accountOf(s)?.let { a -> if (emailOk) a.verification["email"] = 1 }
            val errors = listOfNotNull(fieldError("emailCode", "The e-mail code is not correct.").takeIf { !emailOk },
                fieldError("smsCode", "The SMS code is not correct.").takeIf { !smsOk })
            ok(mapOf("success" to errors.isEmpty(), "emailVerification" to emailOk, "mobileVerification" to smsOk,
                "errors" to mapOf("fields" to errors).takeIf { errors.isNotEmpty() }))
        }
        r.get("account-api/registration/update-email") {
            ok(mapOf("email" to field("email", "E-mail", required = true, regex = EMAIL_REGEX, regexError = "Enter a valid e-mail address.")))
        }
        r.get("account-api/registration/update-mobile") {
            ok(mapOf("phoneCode" to field("phoneCode", "Code", required = true, options = PHONE_CODES.map { option(it, it) }),
                "mobile" to field("mobile", "Mobile", required = true, regex = "^[0-9]{6,12}$", regexError = "Enter a valid mobile number.")))
        }
        r.post("account-api/registration/update-email") { call ->
            val email = call.str("email").orEmpty()
            val error = when {
                !EMAIL_REGEX.toRegex().matches(email) -> "Enter a valid e-mail address."
                accounts.values.any { it.email.equals(email, true) && it.profileId != call.session.profileId } -> "This e-mail address is already registered."
                else -> null
            }
            if (error == null) {
                call.session.registration["email"] = email
                accountOf(call.session)?.let { it.email = email; it.verification["email"] = 0 }
                call.session.verificationCodes["email"] = newCode()
            }
            ok(verificationModel(call) + ("emailErrorMessage" to error))
        }
        r.post("account-api/registration/update-mobile") { call ->
            val mobile = call.str("mobile").orEmpty()
            val error = if (!Regex("^[0-9]{6,12}$").matches(mobile)) "Enter a valid mobile number." else null
            if (error == null) {
                call.session.registration["phoneCode"] = call.str("phoneCode")
                call.session.registration["mobile"] = mobile
                accountOf(call.session)?.let { it.mobile = mobile; it.phoneCode = call.str("phoneCode") ?: it.phoneCode }
                call.session.verificationCodes["sms"] = newCode()
            }
            ok(verificationModel(call) + ("mobileErrorMessage" to error))
        }
    }

    /** The verification codes last sent for this session (the stand-in's SMS and e-mail). */
    fun verificationCodesOf(sessionId: String): Map<String, String> = backend.locked {
        backend.sessionById(sessionId)?.verificationCodes?.toMap() ?: emptyMap()
    }

    private fun sendCodes(session: Session) {
        session.verificationCodes["email"] = newCode()
        session.verificationCodes["sms"] = newCode()
    }

    private fun newCode() = (100000..999999).random().toString()

    private fun verificationModel(call: Call): Map<String, Any?> {
        val a = accountOf(call.session)
        return linkedMapOf(
            "email" to (a?.email ?: call.session.registration["email"]),
            "mobile" to (a?.let { "${it.phoneCode}${it.mobile}" } ?: "${call.session.registration["phoneCode"] ?: ""}${call.session.registration["mobile"] ?: ""}"),
            "emailVerified" to (a?.verification?.get("email") == 1),
            "mobileVerified" to false,
            "errors" to null, "emailErrorMessage" to null, "mobileErrorMessage" to null, "genericErrorMessage" to null)
    }

    private fun step(call: Call, step: Int, errors: List<Map<String, String>>): Reply {
        if (errors.isEmpty()) {
            call.session.registration.putAll(normalise(call.body.entrySet().associate { (k, v) ->
                k to when {
                    v.isJsonPrimitive -> v.asString
                    v.isJsonObject && v.asJsonObject.has("third") -> dateText(v.asJsonObject)
                    else -> null
                }
            }))
            call.session.registrationSteps.add(step)
        }
        return registration(errors.isEmpty(), errors)
    }

    private fun registration(success: Boolean, errors: List<Map<String, String>>) =
        ok(mapOf("success" to success, "errors" to if (errors.isEmpty()) null else mapOf("fields" to errors)))

    /** Maps the form's names (sysnames, step models) to one set of keys. */
    private fun normalise(fields: Map<String, String?>): Map<String, String?> {
        val aliases = mapOf("userName" to "username", "firstname" to "firstName", "lastname" to "lastName", "mobileNumber" to "mobile",
            "postCode" to "postalCode", "zipCode" to "postalCode", "streetName" to "address")
        val out = LinkedHashMap<String, String?>()
        fields.forEach { (k, v) -> out[aliases[k] ?: k] = v?.trim() }
        if (out["dateOfBirth"] == null && out["day"] != null && out["month"] != null && out["year"] != null) {
            out["dateOfBirth"] = "%s-%s-%s".format(out["year"], out["month"]!!.padStart(2, '0'), out["day"]!!.padStart(2, '0'))
        }
        out["isMale"]?.let { out["gender"] = if (it == "true") "M" else "F" }
        return out
    }

    private fun dateText(triple: JsonObject): String? {
        val day = triple.number("first")?.toInt() ?: return null
        val month = triple.number("second")?.toInt() ?: return null
        val year = triple.number("third")?.toInt() ?: return null
        return "%04d-%02d-%02d".format(year, month, day)
    }

    private fun stepOneErrors(body: JsonObject) = stepOneErrors(body.entrySet().associate { it.key to it.value.takeIf { v -> v.isJsonPrimitive }?.asString })

    private fun stepOneErrors(data: Map<String, String?>): List<Map<String, String>> {
        val errors = mutableListOf<Map<String, String>>()
        val username = data["username"] ?: data["userName"]
        val email = data["email"]
        val password = data["password"]
        when {
            username.isNullOrBlank() -> errors.add(fieldError("username", REQUIRED))
            !Regex("^[A-Za-z0-9_.]{4,20}$").matches(username) -> errors.add(fieldError("username", "Use 4 to 20 letters, digits, '.' or '_'."))
            find(username) != null -> errors.add(fieldError("username", "This username is already taken."))
        }
        when {
            email.isNullOrBlank() -> errors.add(fieldError("email", REQUIRED))
            !EMAIL_REGEX.toRegex().matches(email) -> errors.add(fieldError("email", "Enter a valid e-mail address."))
            accounts.values.any { it.email.equals(email, true) } -> errors.add(fieldError("email", "This e-mail address is already registered."))
        }
        when {
            password.isNullOrBlank() -> errors.add(fieldError("password", REQUIRED))
            !PASSWORD_REGEX.toRegex().matches(password) -> errors.add(fieldError("password", PASSWORD_RULE))
        }
        if ((data["mobile"] ?: data["mobileNumber"]).isNullOrBlank()) errors.add(fieldError("mobile", REQUIRED))
        return errors
    }

    private fun stepTwoErrors(body: JsonObject): List<Map<String, String>> {
        val data = body.entrySet().associate { (k, v) ->
            k to when {
                v.isJsonPrimitive -> v.asString
                v.isJsonObject && v.asJsonObject.has("third") -> dateText(v.asJsonObject)
                else -> null
            }
        }
        return stepTwoErrors(normalise(data))
    }

    private fun stepTwoErrors(data: Map<String, String?>): List<Map<String, String>> {
        val errors = mutableListOf<Map<String, String>>()
        if (data["firstName"].isNullOrBlank()) errors.add(fieldError("firstName", REQUIRED))
        if (data["lastName"].isNullOrBlank()) errors.add(fieldError("lastName", REQUIRED))
        val birth = data["dateOfBirth"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        when {
            data["dateOfBirth"].isNullOrBlank() -> errors.add(fieldError("dateOfBirth", REQUIRED))
            birth == null -> errors.add(fieldError("dateOfBirth", "Enter a valid date of birth."))
            !birth.isBefore(LocalDate.now().minusYears(18)) -> errors.add(fieldError("dateOfBirth", "You must be 18 or older to register."))
        }
        data["documentExpirationDate"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() }?.let {
            if (it.isBefore(LocalDate.now())) errors.add(fieldError("documentExpirationDate", "The document has expired."))
        }
        return errors
    }

    private fun stepThreeErrors(body: JsonObject): List<Map<String, String>> {
        val data = normalise(body.entrySet().associate { it.key to it.value.takeIf { v -> v.isJsonPrimitive }?.asString })
        return listOf("address", "city", "postalCode").filter { data[it].isNullOrBlank() }.map { fieldError(it, REQUIRED) }
    }

    private fun create(call: Call, data: Map<String, String?>): Reply {
        val username = data["username"]!!
        val a = Account(nextProfileId++, username, data["password"]!!, data["email"]!!)
        a.firstName = data["firstName"].orEmpty()
        a.lastName = data["lastName"].orEmpty()
        a.phoneCode = data["phoneCode"] ?: a.phoneCode
        a.mobile = data["mobile"].orEmpty()
        a.dateOfBirth = data["dateOfBirth"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        a.gender = data["gender"].orEmpty()
        a.address = data["address"].orEmpty()
        a.city = data["city"].orEmpty()
        a.postCode = data["postalCode"].orEmpty()
        a.language = languageOf(call.session)
        a.verification["age"] = if (a.dateOfBirth != null) 1 else 0
        accounts[a.profileId] = a
        call.session.registration.clear()
        call.session.registrationSteps.clear()
        // A new account is logged in at once.
        a.loginCount = 1
        a.lastLogin = now()
        call.session.profileId = a.profileId
        backend.bets.onLogin(call.session, a)
        sendCodes(call.session)
        return registration(true, emptyList())
    }

    private fun registerFields() = linkedMapOf(
        "gender" to field("gender", "Gender", required = true, options = listOf(option("Male", "M"), option("Female", "F"))),
        "firstname" to field("firstname", "First name", required = true, regex = "^.{1,50}$", regexError = REQUIRED),
        "lastname" to field("lastname", "Last name", required = true, regex = "^.{1,50}$", regexError = REQUIRED),
        "day" to field("day", "Day", required = true, options = (1..31).map { option("$it", "$it") }),
        "month" to field("month", "Month", required = true, options = (1..12).map { option("$it", "$it") }),
        "year" to field("year", "Year", required = true, options = (LocalDate.now().year - 18 downTo LocalDate.now().year - 100).map { option("$it", "$it") }),
        "currencyId" to field("currencyId", "Currency", required = true, options = listOf(option("EUR", "1", true))),
        "countryId" to field("countryId", "Country", required = true, options = COUNTRIES.mapIndexed { i, c -> option(c.second, "${i + 1}", c.first == "IE", c.first) }),
        "placeOfBirth" to field("placeOfBirth", "Place of birth", required = false),
        "nationalityId" to field("nationalityId", "Nationality", required = true, options = COUNTRIES.mapIndexed { i, c -> option(c.second, "${i + 1}", c.first == "IE", c.first) }),
        "documents" to field("documents", "Identity document", required = false, options = listOf(option("Passport", "1"), option("Identity card", "2"), option("Driving licence", "3"))),
        "documentExpirationDate" to field("documentExpirationDate", "Document expiry date", required = false),
        "documentAuthorityCountryCode" to field("documentAuthorityCountryCode", "Issuing country", required = false,
            options = COUNTRIES.map { option(it.second, it.first, countrySysname = it.first) }),
        "tin" to field("tin", "Tax number", required = false),
        "stateId" to field("stateId", "County", required = false)
    )

    private fun geoAddress(latLng: String?): Map<String, Any?>? {
        val parts = latLng?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() } ?: return null
        if (parts.size != 2) return null
        val inside = allowedArea.contains(parts[0], parts[1])
        return addressOf("", if (inside) "Dublin" else "", "").plus("countrySysname" to if (inside) allowedArea.countrySysname else null)
    }

    private fun addressOf(street: String, city: String, postalCode: String) = linkedMapOf<String, Any?>(
        "street" to street, "streetNumber" to null, "city" to city, "postalCode" to postalCode, "region" to null,
        "countrySysname" to allowedArea.countrySysname,
        "formattedAddress" to listOf(street, city, postalCode).filter { it.isNotBlank() }.joinToString(", "))

    private fun cpfValid(cpf: String): Boolean {
        if (cpf.length != 11 || cpf.all { it == cpf[0] }) return false
        val d = cpf.map { it - '0' }
        val first = (0..8).sumOf { d[it] * (10 - it) } * 10 % 11 % 10
        val second = (0..9).sumOf { d[it] * (11 - it) } * 10 % 11 % 10
        return first == d[9] && second == d[10]
    }

    // ---- small helpers ----

    private fun dateRange(body: JsonObject): Pair<LocalDate, LocalDate> {
        fun date(o: JsonObject?) = o?.let {
            runCatching { LocalDate.of(it.number("Year")!!.toInt(), it.number("Month")!!.toInt(), it.number("Day")!!.toInt()) }.getOrNull()
        }
        val to = date(body.obj("DateTo")) ?: LocalDate.now()
        val from = date(body.obj("DateFrom")) ?: body.number("Duration")?.let { to.minusDays(it.toLong()) } ?: to.minusDays(30)
        return from to to
    }

    private fun <T> page(body: JsonObject, items: List<T>): List<T> {
        val start = body.number("StartIndex")?.toInt()?.coerceAtLeast(0) ?: 0
        val rows = body.number("MaxRows")?.toInt()?.takeIf { it > 0 } ?: items.size
        return items.drop(start).take(rows)
    }

    private fun managementOption(o: Pair<String, Int>) = mapOf("caption" to o.first, "value" to o.second.toString(), "sysname" to o.first)

    companion object {
        const val TERMS_VERSION = "1.0"
        private const val MAX_FAILED_LOGINS = 5
        private const val REQUIRED = "This field is required."
        private const val PASSWORD_REGEX = "^(?=.*[A-Za-z])(?=.*[0-9]).{8,}$"
        private const val PASSWORD_RULE = "Use at least 8 characters with letters and digits."
        private const val EMAIL_REGEX = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$"
        private val LANGUAGES = listOf("en", "ga")
        private val PHONE_CODES = listOf("+353", "+44")
        private val COUNTRIES = listOf("IE" to "Ireland", "GB" to "United Kingdom", "GR" to "Greece", "CY" to "Cyprus")
        private val WEEKDAYS = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
        private val LIMIT_OPTIONS = listOf(10.0, 20.0, 50.0, 100.0, 200.0, 500.0, 1000.0)
        private val LIMIT_TYPES = listOf("DPLF", "DPLD", "DPLW", "DPLM", "LMLF", "LMLD", "LMLW", "LMLM", "SKLF", "SKLD", "SKLW", "SKLM", "TML", "AVPend", "N")
        private val TIMEOUT_OPTIONS = listOf("24 hours" to 1, "1 week" to 7, "1 month" to 30)
        private val EXCLUSION_OPTIONS = listOf("6 months" to 182, "1 year" to 365, "5 years" to 1826)
        private val CLOSURE_OPTIONS = listOf("6 months" to 182, "Indefinitely" to 36500)
        private val CLOSURE_REASONS = listOf("I no longer use the service", "I want to control my gambling", "Other")
        private val SECURITY_QUESTIONS = listOf("What was the name of your first pet?", "In which town were you born?", "What was your first school?")
        private const val TERMS_TEXT = "These terms govern the use of the betting and gaming services. Players must be 18 or older."

        internal fun money(value: Double) = "€" + "%.2f".format(java.util.Locale.ROOT, value)

        internal fun round2(value: Double) = Math.round(value * 100) / 100.0

        internal fun fieldError(key: String, message: String) = mapOf("key" to key, "message" to message)

        internal fun errorsOf(key: String, message: String) = mapOf("fields" to listOf(fieldError(key, message)))

        internal fun option(caption: String, value: String, selected: Boolean = false, countrySysname: String? = null) =
            mapOf("caption" to caption, "value" to value, "sysname" to value, "isSelected" to selected, "countrySysname" to countrySysname)

        internal fun field(sysname: String, caption: String, required: Boolean, regex: String? = null, regexError: String? = null,
                           options: List<Map<String, Any?>>? = null, preFill: String? = null) = linkedMapOf(
            "sysname" to sysname, "caption" to caption, "hintText" to caption, "preFillValue" to preFill, "isRequired" to required,
            "regexValidation" to regex?.let { listOf(mapOf("key" to "pattern", "value" to it)) },
            "regexValidationErrorText" to regexError, "options" to options)
    }
}
