package norbevel.novi.sportsbook.models.account_menu.kyc

import android.text.InputType
import android.view.inputmethod.EditorInfo
import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * A text field of the KYC address form: the server's field, its error, its input type and the
 * action of its keyboard.
 */
data class KycDocumentFieldModel(
    val fieldModel: RegisterFieldModel?,
    val error: String? = null,
    val textInputType: Int = InputType.TYPE_CLASS_TEXT,
    val inputTypeImeOptions: Int = EditorInfo.IME_ACTION_NEXT
)
