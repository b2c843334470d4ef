package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged

import com.google.android.material.textfield.TextInputLayout

import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * Text field of the registration, KYC and limit forms, driven by the server's description of the
 * field (RegisterFieldModel): its caption as the hint, its prefilled value, and its rules (required,
 * regular expressions) to validate what the user types. Each edit reports (valid, text) to the
 * listener; an error shown under the field goes away as soon as the user edits the text.
 */
class RegisterTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    private var field: RegisterFieldModel? = null
    private var listener: ((Boolean, String) -> Unit)? = null

    /**
     * False while bindData writes the prefilled value, so that write is not reported as an edit.
     */
    private var reportEdits = true

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        (child as? EditText)?.doAfterTextChanged { text ->
            if (error != null) error = null
            if (reportEdits) listener?.invoke(isValid(text?.toString().orEmpty()), text?.toString().orEmpty())
        }
    }

    /**
     * Shows the field: the caption as the hint, the server's hint text as placeholder and value as
     * the text. isTextType makes it a plain text field.
     */
    fun bindData(field: RegisterFieldModel?, value: String?, isTextType: Boolean = false) {
        this.field = field
        hint = field?.caption
        placeholderText = field?.hintText
        if (isTextType) editText?.inputType = InputType.TYPE_CLASS_TEXT
        if (editText?.text?.toString() != value.orEmpty()) {
            reportEdits = false
            editText?.setText(value.orEmpty())
            reportEdits = true
        }
    }

    fun setTextInputTypeImeOptions(imeOptions: Int?) {
        imeOptions?.let { editText?.imeOptions = it }
    }

    fun setTextInputTypeRegister(inputType: Int?) {
        inputType?.let { editText?.inputType = it }
    }

    fun changeTextColor(@ColorRes color: Int) {
        editText?.setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * A disabled field shows its value but cannot be edited (a verified or prefilled value).
     */
    fun disableEnableEditText(enabled: Boolean) {
        editText?.isEnabled = enabled
        editText?.isFocusable = enabled
        editText?.isFocusableInTouchMode = enabled
    }

    fun bindListener(listener: ((Boolean, String) -> Unit)?) {
        this.listener = listener
    }

    /**
     * Shows the server's error for the field, or clears it when null or empty.
     */
    fun bindError(error: String?) {
        this.error = error?.takeIf { it.isNotEmpty() }
        isErrorEnabled = this.error != null
    }

    /**
     * A value is valid when it is not empty for a required field and matches every rule of the
     * field.
     */
    private fun isValid(value: String): Boolean {
        val field = field ?: return true
        if (field.isRequired == true && value.isBlank()) return false
        return field.regexValidation.orEmpty().all { rule ->
            rule.value.isEmpty() || runCatching { Regex(rule.value).containsMatchIn(value) }.getOrDefault(true)
        }
    }
}
