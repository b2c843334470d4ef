/*
 * Hosts the token-request step of password reset. The injected view factory draws the view model's
 * current state through Compose, and the lifecycle callbacks drive the view model. On each resume
 * the activity starts lifecycle observation, fetches data and subscribes to two events, and
 * onPause stops that observation. A finish event simply closes the screen, while a contact-support
 * event closes it with RESULT_OK.
 */
package norbevel.novi.resetpasswordmodule.activities.RequestToken

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

import norbevel.novi.sportsbook.managers.LocaleHelper

import novi.bluebrown.library.account.NoviAccountStorage

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class ResetRequestTokenActivity : AppCompatActivity() {

    private val viewModel by viewModel<ResetRequestTokenViewModel>()
    private val viewFactory by inject<ResetRequestTokenViewFactory>()

    companion object {
        const val RESET_REQUEST_TOKEN_RESULT_TOKEN = "RESET_REQUEST_TOKEN_RESULT_TOKEN"
        const val EXTRA_IS_FROM_REDEEM = "EXTRA_IS_FROM_REDEEM"
    }

    // - - - - - - - - - - - - Activity Lifecycle - - - - - - - - - - - -

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {

            viewFactory.handleState(viewState = viewModel.viewState.value)

        }

        // A missing intent or extras bundle falls back to false.
        viewFactory.setFromRedeemError(
            intent?.extras?.getBoolean(EXTRA_IS_FROM_REDEEM, false) ?: false
        )
    }


    /**
     * The stored locale is applied to the base context before any resources load, so the strings
     * that the composables resolve follow that locale.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(
            LocaleHelper.setLocale(
                base,
                NoviAccountStorage.shared.currentLocale
            )
        )
    }

    override fun onResume() {
        super.onResume()

        viewModel.startObserverWithLifeCycle(this)
        viewModel.fetchData()

        viewModel.finishTappedSubject.observe(this) { _ ->
            finish()
        }
        viewModel.contactCSTappedSubject.observe(this, finisWithContact())

    }

    override fun onPause() {
        super.onPause()

        viewModel.removeObserverWithLifeCycle(this)
    }


    /**
     * Puts true under RESET_REQUEST_TOKEN_RESULT_TOKEN, so the caller can tell this exit apart
     * from a plain finish, which sets no result.
     */
    private fun finisWithContact() = { _: Unit ->

        val resultIntent = Intent()
        resultIntent.putExtra(RESET_REQUEST_TOKEN_RESULT_TOKEN, true)
        setResult(Activity.RESULT_OK, resultIntent)

        finish()
    }




}
