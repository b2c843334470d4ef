package norbevel.novi.sportsbook.ui.viewmodels.activities

import com.velbetec.novilogger.managers.PrintLogger
import norbevel.novi.resetpasswordmodule.activities.models.ErrorCodes
import novi.bluebrown.library.account.models.RegistrationErrorFields
import novi.bluebrown.library.account.models.useraccount.RequestPasswordResetGenericResponse

/**
 * A redeemable token opens the reset form; any other answer goes through the error handling.
 */
internal fun resetTokenSuccessHandler(
    viewModel: HomeViewModel
): (RequestPasswordResetGenericResponse) -> Unit = { data ->
    if (data.success == true) viewModel.handleTokenPeekSuccess()(data)
    else viewModel.handleTokenPeekError()(data)
}

/**
 * A failed token check is logged; the deep link then leads nowhere.
 */
internal fun resetTokenErrorHandler(): (Throwable) -> Unit = { error ->
    PrintLogger.simpleLog("handleResetToken", error.message ?: error.toString())
}

/**
 * Maps a field error to its known error code and message. An unknown code throws, so the caller
 * moves on to the next field.
 */
internal fun mapedDataMapper(): (RegistrationErrorFields) -> Pair<ErrorCodes, String?> = { field ->
    val code = ErrorCodes.fromCode(field.key)
        ?: throw IllegalArgumentException("Unknown error code ${field.key}")
    code to field.message
}
