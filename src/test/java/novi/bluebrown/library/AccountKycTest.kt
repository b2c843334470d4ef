/*
 * Checks that the Ixrerex checks and the KYC steps change the account's verification state. A new
 * account starts with zero for id, address and kyc. The local verify posts a SUCCESS result using
 * the transaction id and access token taken from settings that were fetched just before, so each
 * settings fetch has to come before its verify. The id check sets the id flag, and the address
 * document check sets both address and kyc. The remaining calls (card, the two MX steps, category)
 * are only checked for success or a non-null response.
 */
package novi.bluebrown.library

import novi.bluebrown.library.account.controllers.GetIxrerexIDController
import novi.bluebrown.library.account.controllers.depositLimits.KycCategoryController
import novi.bluebrown.library.account.controllers.ixrerex.IxrerexCardController
import novi.bluebrown.library.account.controllers.ixrerex.IxrerexDocumentController
import novi.bluebrown.library.account.controllers.ixrerex.PostIxrerexVerificationController
import novi.bluebrown.library.account.controllers.userAccount.kyc.KYCController
import novi.bluebrown.library.account.models.IxrerexConfiguration
import novi.norbevel.library.account.controllers.userAccount.kyc.KYCControllerStepOne
import novi.norbevel.library.account.controllers.userAccount.kyc.KYCControllerStepTwo
import novi.norbevel.library.account.controllers.userAccount.kyc.KycExtraDataController
import novi.norbevel.library.account.models.MultipleRequestIxrerexVerificationPath
import novi.norbevel.library.account.request.userAccount.kyc.KycExtraDataModelRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** KYC: the model, extra data, the Ixrerex checks, the two MX steps and the category (issue 4, job 7). */
@RunWith(RobolectricTestRunner::class)
class AccountKycTest : LibraryTestBase() {

    @Test
    fun ixrerexChecksAndKycStepsVerifyTheAccount() {
        val account = backend.account.addAccount("checked", "secret123")
        login("checked", "secret123")
        fun kyc() = KYCController().let { c -> await(c.response) { c.fetchData() } }
        val before = kyc()
        assertEquals(listOf(0, 0, 0), listOf(before.documentsVerification.id, before.documentsVerification.address, before.documentsVerification.kyc))
        // A nationality id must already be present in the fields before any check is run.
        assertNotNull(before.fields?.nationalityId)

        val extra = KycExtraDataController().let { c ->
            await(c.response) { c.init(KycExtraDataModelRequest(Triple("01", "06", "2031"), "IE", "1", "")); c.fetchData() }
        }
        assertEquals(true, extra.success)
        // The !! calls make the test fail if the fetched settings carry no transaction id, because
        // the post needs it.
        fun verify(path: MultipleRequestIxrerexVerificationPath, settings: IxrerexConfiguration) = PostIxrerexVerificationController().let { c ->
            await(c.response) {
                c.initRequest(path, account.profileId.toString(), "SUCCESS", settings.ixrerexResult!!.transactionId!!, "scan-1",
                    settings.accessToken, null, null)
                c.fetchData()
            }
        }
        val idSettings = GetIxrerexIDController().let { c -> await(c.response) { c.fetchData() } }
        // The verification response returns the same transaction id that was fetched, and the id
        // flag then reads 1.
        assertEquals(idSettings.ixrerexResult?.transactionId, verify(MultipleRequestIxrerexVerificationPath.Id, idSettings).transactionId)
        assertEquals(1, kyc().documentsVerification.id)
        val addressSettings = IxrerexDocumentController().let { c -> await(c.response) { c.initRequest("address", "CUSTOM", "address"); c.fetchData() } }
        verify(MultipleRequestIxrerexVerificationPath.Document, addressSettings)
        val after = kyc().documentsVerification
        // One address document check raises both the address flag and the kyc flag to 1.
        assertEquals(listOf(1, 1), listOf(after.address, after.kyc))
        val card = IxrerexCardController().let { c -> await(c.response) { c.initRequest("5", 0); c.fetchData() } }
        // The card check only needs to return a transaction id.
        assertNotNull(card.ixrerexResult?.transactionId)

        val stepOne = KYCControllerStepOne().let { c -> await(c.response) { c.initRequest("TAX123", "CURP123", "MX", "Engineer"); c.fetchData() } }
        assertEquals(true, stepOne.success)
        val stepTwo = KYCControllerStepTwo().let { c ->
            await(c.response) { c.initRequest("06600", "Mexico City", "Reforma", "10", "Juarez", "Cuauhtemoc"); c.fetchData() }
        }
        assertEquals(true, stepTwo.success)
        // Only checks that the category request gets a response.
        assertNotNull(KycCategoryController().let { c -> await(c.response) { c.initRequest(3, true, 1); c.fetchData() } })
    }
}
