/*
 * Exercises account creation and the account data the app edits after sign-up. One test registers
 * step by step: a field model, steps one to three, account creation, which logs the user in, and a
 * post-registration step that sets a deposit limit. Another test registers through a single
 * map-based form and through the single-step controller. The other tests read verification codes
 * from the backend by session id to submit, resend and invalidate them, and look up, format and
 * submit an address before checking CPF numbers. Each result is checked against the session or the
 * backend account.
 */
package novi.bluebrown.library

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.RegisterController
import novi.bluebrown.library.account.controllers.RegisterParamsController
import novi.bluebrown.library.account.controllers.SessionController
import novi.bluebrown.library.account.controllers.depositLimits.DepositLimitsController
import novi.bluebrown.library.account.controllers.register.AddressRequestController
import novi.bluebrown.library.account.controllers.register.CPFController
import novi.bluebrown.library.account.controllers.register.CreateAccountController
import novi.bluebrown.library.account.controllers.register.GeoAddressController
import novi.bluebrown.library.account.controllers.register.GetUpdateEmailDataController
import novi.bluebrown.library.account.controllers.register.GetUpdateMobileDataController
import novi.bluebrown.library.account.controllers.register.GetVerificationModelController
import novi.bluebrown.library.account.controllers.register.PostRegistrationController
import novi.bluebrown.library.account.controllers.register.RegisterStepFiveController
import novi.bluebrown.library.account.controllers.register.RegisterStepOneController
import novi.bluebrown.library.account.controllers.register.RegisterStepThreeController
import novi.bluebrown.library.account.controllers.register.RegisterStepTwoController
import novi.bluebrown.library.account.controllers.register.ResendVerificationController
import novi.bluebrown.library.account.controllers.register.ReverseAddressController
import novi.bluebrown.library.account.controllers.register.ReverseGeolocationController
import novi.bluebrown.library.account.controllers.register.SendVerificationController
import novi.bluebrown.library.account.controllers.register.SingleStepRegisterController
import novi.bluebrown.library.account.controllers.register.SubmitAddressController
import novi.bluebrown.library.account.controllers.register.SubmitVerificationController
import novi.bluebrown.library.account.controllers.register.UpdateEmailDataController
import novi.bluebrown.library.account.controllers.register.UpdateMobileDataController
import novi.bluebrown.library.account.models.limits.LimitFrequency
import novi.bluebrown.library.account.models.registration.RegisterStepFiveRequestData
import novi.bluebrown.library.account.models.registration.RegisterStepOneRequestData
import novi.bluebrown.library.account.models.registration.RegisterStepThreeRequestData
import novi.bluebrown.library.account.models.registration.RegisterStepTwoRequestData
import novi.bluebrown.library.account.request.register.RegisterSingleStepData
import novi.bluebrown.library.account.request.register.VerificationReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Registration, verification codes, address and CPF (issue 4, jobs 1 to 3). */
@RunWith(RobolectricTestRunner::class)
class AccountRegistrationTest : LibraryTestBase() {
    /**
     * Current session as the server reports it, used to see which user a registration logged in
     * and to get the session id.
     */
    private fun session() = SessionController().let { c -> await(c.response) { c.initRequest("en"); c.fetchData() } }.getOrThrow()

    @Test
    fun stepByStepRegistrationRefusesAnEmptyUsernameThenCreatesTheAccount() {
        // Both arguments are null, and the returned field model marks firstname as required.
        val params = RegisterParamsController().let { c -> await(c.response) { c.initRequest(null, null); c.fetchData() } }
        assertTrue(params.fields?.firstname?.isRequired == true)
        // Step one carries username, email, password, dialling prefix and mobile; only the
        // username varies between calls.
        fun stepOne(username: String) = RegisterStepOneController().let { c ->
            await(c.response) { c.initRequest(RegisterStepOneRequestData(username, "newbie@example.com", "secret123", "+353", "871234567")); c.fetchData() }
        }
        // An empty username is refused with a single field error keyed username, while the same
        // data with a username passes.
        val refused = stepOne("")
        assertFalse(refused.first?.success == true)
        assertEquals("username", refused.first?.errors?.fields?.single()?.key)
        assertEquals(true, stepOne("newbie").first?.success)
        val two = RegisterStepTwoController().let { c ->
            await(c.response) { c.initRequest(RegisterStepTwoRequestData(isMale = false, lastName = "Byrne", firstName = "Aoife", dateOfBirth = Triple(1, 2, 1990))); c.fetchData() }
        }
        assertEquals(true, two.first?.success)
        val three = RegisterStepThreeController().let { c ->
            await(c.response) { c.initRequest(RegisterStepThreeRequestData("1 Main Street", "Dublin", "D01 F5P2")); c.fetchData() }
        }
        assertEquals(true, three.first?.success)
        // Creating the account after steps one to three logs it in: the session user is the
        // step-one username, and the backend record holds the step-two first name.
        val created = CreateAccountController().let { c ->
            await(c.response) { c.initRequest(null, "device-1", NoviAccountStorage.shared.deviceInfos, dublin); c.fetchData() }
        }
        assertEquals(true, created.first?.success)
        assertEquals("newbie", session().username)
        assertEquals("Aoife", backend.account.find("newbie")?.firstName)

        // After creation, step five returns a non-empty field list; posting a daily frequency with
        // 50 then sets the daily deposit limit, which reads back as 50.
        val stepFive = RegisterStepFiveController().let { c -> await(c.response) { c.initRequest(null, null); c.fetchData() } }
        assertTrue(stepFive.fields.orEmpty().isNotEmpty())
        val post = PostRegistrationController().let { c ->
            await(c.response) { c.initRequest(RegisterStepFiveRequestData(LimitFrequency.Daily, 50.0)); c.fetchData() }
        }
        assertEquals(true, post?.first?.success)
        val limits = DepositLimitsController().let { c -> await(c.response) { c.fetchData() } }
        assertEquals(50, limits.dailyLimit?.currentLimit?.value)
    }

    @Test
    fun formAndSingleStepRegistrationCreateAccountsThatLogIn() {
        // The existing account makes the username taken for the first form registration.
        backend.account.addAccount("taken", "secret123")
        fun register(username: String) = RegisterController().let { c ->
            await(c.response) {
                c.initRequest(mapOf("username" to username, "email" to "$username@example.org", "password" to "secret123",
                    "mobile" to "871234567", "firstName" to "Cian", "lastName" to "Walsh", "dateOfBirth" to "1988-05-04"))
                c.fetchData()
            }
        }
        val refused = register("taken")
        // The refusal's message is itself a JSON object keyed by the field in error.
        assertTrue(JsonParser.parseString(refused.second?.message).asJsonObject.has("username"))
        assertEquals(true, register("formuser").first?.success)
        // A successful form registration logs the new user in.
        assertEquals("formuser", session().username)

        // Cookies are cleared so the single-step registration does not run inside the previous
        // user's session.
        ConnectionStorage.invalidateCookies()
        val single = SingleStepRegisterController().let { c ->
            await(c.response) {
                // The single-step form uses lower-case firstname and lastname keys and splits the
                // birth date into day, month and year, unlike the form registration above.
                c.initRequest(RegisterSingleStepData(mapOf("username" to "oneform", "email" to "oneform@example.org",
                    "password" to "secret123", "mobile" to "871234568", "firstname" to "Niamh", "lastname" to "Kelly",
                    "day" to "3", "month" to "7", "year" to "1991"), null, "device-1", NoviAccountStorage.shared.deviceInfos, dublin))
                c.fetchData()
            }
        }.getOrThrow()
        assertEquals(true, single.first?.success)
        // Both accounts then log in from a fresh session with the passwords they were registered
        // with.
        ConnectionStorage.invalidateCookies()
        assertTrue(login("formuser", "secret123").success == true)
        assertTrue(login("oneform", "secret123").success == true)
    }

    @Test
    fun verificationCodesAreSentCheckedResentAndEmailAndMobileUpdated() {
        backend.account.addAccount("verifier", "secret123")
        login("verifier", "secret123")
        // Verification codes are kept on the backend by session id, so this login's id is saved
        // for reading them.
        val sessionId = session().sessionId!!
        // The verification model reflects the backend account and is read again after each change.
        fun model() = GetVerificationModelController().let { c ->
            await(c.response) { c.initRequest(VerificationReason.Registration); c.fetchData() }
        }.getOrThrow()!!
        assertEquals("verifier@example.com", model().email)
        assertFalse(model().emailVerified == true)
        val sent = SendVerificationController().let { c -> await(c.response) { c.initRequest(VerificationReason.Registration); c.fetchData() } }
        assertEquals(true, sent.first?.get("success")?.asBoolean)
        // The codes issued by the send call, keyed sms and email.
        val codes = backend.account.verificationCodesOf(sessionId)
        fun submit(sms: String?, email: String?) = SubmitVerificationController().let { c ->
            await(c.response) { c.initRequest(sms, email, VerificationReason.Registration); c.fetchData() }
        }.first!!
        // A correct SMS code paired with a wrong email code is refused as a whole.
        assertFalse(submit(codes["sms"], "000000").success == true)
        // Resending only the email code leaves the SMS code unchanged, which the next assertion
        // checks.
        val resent = ResendVerificationController().let { c -> await(c.response) { c.initRequest("email", VerificationReason.Registration); c.fetchData() } }
        assertEquals(true, resent.first?.success)
        val newCodes = backend.account.verificationCodesOf(sessionId)
        assertEquals(codes["sms"], newCodes["sms"])
        // The current pair of codes is accepted and marks the email as verified.
        val accepted = submit(newCodes["sms"], newCodes["email"])
        assertTrue(accepted.success == true && accepted.emailVerification == true)
        assertTrue(model().emailVerified == true)

        val emailForm = GetUpdateEmailDataController().let { c -> await(c.response) { c.fetchData() } }.getOrThrow()
        assertTrue(emailForm.email?.isRequired == true)
        // Changing the email clears its verified flag and issues a new email code.
        val updated = UpdateEmailDataController().let { c -> await(c.response) { c.initRequest("moved@example.com"); c.fetchData() } }.getOrThrow()
        assertEquals("moved@example.com", updated.email)
        assertFalse(updated.emailVerified == true)
        assertNotEquals(newCodes["email"], backend.account.verificationCodesOf(sessionId)["email"])
        val mobileForm = GetUpdateMobileDataController().let { c -> await(c.response) { c.fetchData() } }.getOrThrow()
        assertTrue(mobileForm.mobile?.isRequired == true)
        // The mobile comes back as the prefix and number joined with no separator: +353 and
        // 871112223 give +353871112223.
        val mobile = UpdateMobileDataController().let { c -> await(c.response) { c.initRequest("+353", "871112223"); c.fetchData() } }.getOrThrow()
        assertEquals("+353871112223", mobile.mobile)
    }

    @Test
    fun addressIsLookedUpSubmittedAndReadBackAndCpfChecked() {
        backend.account.addAccount("mover", "secret123")
        login("mover", "secret123")
        // The response is mapped through !!, so a null emission fails the test; the coordinates go
        // in as one latitude,longitude string.
        val geo = GeoAddressController().let { c -> await(c.response.map { it!! }) { c.initRequest("53.35,-6.26"); c.fetchData() } }
        assertEquals("IE", geo?.countrySysname)
        val reverse = ReverseGeolocationController().let { c -> await(c.response) { c.initRequest("53.35,-6.26"); c.fetchData() } }.getOrThrow()
        assertEquals("Dublin", reverse.address?.city)
        // The same JSON form feeds both the formatting call and the submission.
        val form = JsonObject().apply { addProperty("address", "2 Quay Street"); addProperty("city", "Galway"); addProperty("postalCode", "H91") }
        val formatted = ReverseAddressController().let { c -> await(c.response) { c.initRequest(form); c.fetchData() } }
        // Formatting joins address, city and postal code with a comma and a space.
        assertEquals("2 Quay Street, Galway, H91", formatted.formattedAddress)
        val submitted = SubmitAddressController().let { c -> await(c.response) { c.initRequest(form); c.fetchData() } }.getOrThrow()
        assertEquals(true, submitted.first?.success)
        // After submission, the submitted address is the only one read back.
        val addresses = AddressRequestController().let { c -> await(c.response) { c.fetchData() } }.getOrThrow()
        assertEquals("Galway", addresses?.addresses?.single()?.city)

        // Both CPF numbers are sent with the BR country code and differ only in their last digit,
        // and only the first passes the check.
        fun cpf(number: String) = CPFController().let { c -> await(c.response) { c.initRequest(number, "BR"); c.fetchData() } }.getOrThrow()!!
        assertTrue(cpf("529.982.247-25").success)
        assertFalse(cpf("529.982.247-26").success)
    }
}
