/*
 * Builds a Koin module for the request-token and reset-password screens, binding each to shared
 * pipelines, a view factory and a view model.
 */
package norbevel.novi.resetpasswordmodule

import android.app.Application
import norbevel.novi.resetpasswordmodule.activities.RequestToken.ResetRequestTokenPipelines
import norbevel.novi.resetpasswordmodule.activities.RequestToken.ResetRequestTokenViewFactory
import norbevel.novi.resetpasswordmodule.activities.RequestToken.ResetRequestTokenViewModel
import norbevel.novi.resetpasswordmodule.activities.ResetPassword.ResetPasswordPipelines
import norbevel.novi.resetpasswordmodule.activities.ResetPassword.ResetPasswordViewFactory
import norbevel.novi.resetpasswordmodule.activities.ResetPassword.ResetPasswordViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

object ResetPasswordDI {

    /**
     * The application is captured and passed straight to each view model, not resolved from Koin.
     */
    fun modules(application: Application) = module {
        // single keeps one shared instance; factory below builds a new one on every injection.
        single { ResetRequestTokenPipelines() }
        factory { ResetRequestTokenViewFactory(get()) }
        viewModel { ResetRequestTokenViewModel(application, get()) }

        single { ResetPasswordPipelines() }
        factory { ResetPasswordViewFactory(get()) }
        viewModel { ResetPasswordViewModel(application, get()) }
    }
}
