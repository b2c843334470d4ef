/*
 * Covers two ways back into an account and a password change, each checked at the end by logging
 * in. The token path reads the required-field models, generates a token by email and mobile, peeks
 * at it to validate it and redeems it with a new password. After that the token no longer peeks as
 * valid and only the new password logs in. The question path sets a security question while logged
 * in, reads it back by username, then requests recovery by username and email, which leaves a
 * reset token on the backend. Finally the password is changed from the old one.
 */
package novi.bluebrown.library

import novi.bluebrown.library.account.controllers.RecoverPasswordController
import novi.bluebrown.library.account.controllers.RecoverSecureQuestionController
import novi.bluebrown.library.account.controllers.ResetPasswordController
import novi.bluebrown.library.account.controllers.SecurityQuestionController
import novi.bluebrown.library.account.controllers.SetSecurityQuestionController
import novi.bluebrown.library.account.controllers.userAccount.GeneratePasswordResetTokenController
import novi.bluebrown.library.account.controllers.userAccount.PeekPasswordResetTokenController
import novi.bluebrown.library.account.controllers.userAccount.ResetPasswordFieldController
import novi.bluebrown.library.account.controllers.userAccount.ResetPasswordPostNewPassController
import novi.bluebrown.library.account.controllers.userAccount.ResetPasswordTokenFieldController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Password reset by token, the security question and a password change (issue 4, job 4). */
@RunWith(RobolectricTestRunner::class)
class AccountPasswordTest : LibraryTestBase() {

    @Test
    fun aResetTokenIsGeneratedPeekedAndRedeemedForANewPassword() {
        // The mobile stored on the backend account here is the same number sent to token
        // generation below.
        backend.account.addAccount("forgetful", "secret123").mobile = "871234567"
        val tokenFields = ResetPasswordTokenFieldController().let { c -> await(c.response) { c.fetchData() } }
        // Both email and mobile fields come back, and email is marked required.
        assertTrue(tokenFields.email?.isRequired == true && tokenFields.mobile != null)
        val generated = GeneratePasswordResetTokenController().let { c ->
            await(c.response) { c.initRequest("forgetful@example.com", "+353", "871234567"); c.fetchData() }
        }
        assertEquals(true, generated.success)
        // The token is read straight from the backend, because generation only reports success.
        val token = backend.account.resetTokenOf("forgetful")!!
        fun peek(t: String) = PeekPasswordResetTokenController().let { c -> await(c.response) { c.initRequest(t); c.fetchData() } }
        assertEquals(true, peek(token).success)
        // An unknown token fails the peek.
        assertFalse(peek("not-a-token").success == true)
        val fields = ResetPasswordFieldController().let { c -> await(c.response) { c.fetchData() } }
        assertTrue(fields.password?.isRequired == true && fields.confirmPassword != null)
        // Redemption takes the new password first and the token second.
        val redeemed = ResetPasswordPostNewPassController().let { c -> await(c.response) { c.initRequest("fresh4567", token); c.fetchData() } }
        assertEquals(true, redeemed.success)
        // Once redeemed, the same token no longer passes a peek.
        assertFalse(peek(token).success == true)
        assertFalse(login("forgetful", "secret123").success == true)
        assertTrue(login("forgetful", "fresh4567").success == true)
    }

    @Test
    fun aSecurityQuestionIsSetAndRecoveredAndThePasswordChanged() {
        backend.account.addAccount("careful", "secret123")
        login("careful", "secret123")
        val questions = SecurityQuestionController().let { c -> await(c.response) { c.fetchData() } }
        // The first offered question is used; its id is sent as a string, together with the
        // account password and the answer.
        val question = questions.first()
        val set = SetSecurityQuestionController().let { c ->
            await(c.response) { c.initRequest("secret123", question.id.toString(), "Rex"); c.fetchData() }
        }
        assertEquals(true, set.success)
        val recovered = RecoverSecureQuestionController("careful").let { c -> await(c.response) { c.fetchData() } }
        assertEquals(question.question, recovered.question)
        // Recovery by username and email succeeds and leaves a reset token on the backend.
        val recover = RecoverPasswordController("careful", "careful@example.com").let { c -> await(c.response) { c.fetchData() } }
        assertEquals(true, recover.success)
        assertNotNull(backend.account.resetTokenOf("careful"))

        // The new password is sent twice, as the new value and as its confirmation.
        fun change(old: String, new: String) = ResetPasswordController().let { c ->
            await(c.response) { c.initRequest(old, new, new); c.fetchData() }
        }
        // A wrong old password is refused, so the password is still secret123 for the next call.
        assertFalse(change("wrong-one1", "changed789").success == true)
        assertEquals(true, change("secret123", "changed789").success)
        // Cookies are cleared so the login below starts a new session with the changed password.
        ConnectionStorage.invalidateCookies()
        assertTrue(login("careful", "changed789").success == true)
    }
}
