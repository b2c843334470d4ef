package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.ExperimentalComposeUiApi

import norbevel.novi.sportsbook.managers.LocaleHelper

import novi.bluebrown.library.account.NoviAccountStorage

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The screen a reset-password link opens: the user sets a new password for the token the link
 * carries (EXTRA_RESET_PASSWORD_TOKEN). It finishes with RESULT_OK once the password was changed,
 * and with RESULT_CANCELED when the user closes it.
 */
class ResetPasswordActivity : AppCompatActivity() {

    private val viewModel by viewModel<ResetPasswordViewModel>()
    private val viewFactory by inject<ResetPasswordViewFactory>()

    companion object {
        const val EXTRA_RESET_PASSWORD_TOKEN = "EXTRA_RESET_PASSWORD_TOKEN"
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setToken(intent?.getStringExtra(EXTRA_RESET_PASSWORD_TOKEN))

        setContent {
            viewFactory.handleState(viewModel.viewState.value)
        }

        viewModel.finishTappedSubject.observe(this) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        viewModel.passwordResetSubject.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun attachBaseContext(base: Context) {
        // Strings follow the account's stored locale, as on the other account screens.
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
    }

    override fun onPause() {
        super.onPause()
        viewModel.removeObserverWithLifeCycle(this)
    }
}
