/*
 * Builds a label over a row of two equal-width TextInputLayouts in code, each holding a
 * TextInputEditText. bindDataOne and bindDataTwo store each field's model and write its caption,
 * placeholder and value. Text watchers set in init route every change through onEdited, which
 * clears that field's error, validates against the stored model and calls the listener with true
 * for the first field or false for the extra one. reportEdits, shared by both fields, mutes the
 * listener while bindField writes a value, so only user typing is reported.
 */
package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * Two text fields of a form under one label, side by side (for example neighbourhood and
 * municipality of an address). The first field is the main one and the second the "extra" one.
 * Each edit reports (valid, text, the first field has focus) to the listener. The extra field
 * takes no touches until removeTouchListenerExtra is called (when the server lets it be edited).
 */
class RegisterDoubleTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The two fields of this view.
     */
    class Binding(val inputLayout: TextInputLayout, val inputLayoutExtra: TextInputLayout)

    private val label = TextView(context)
    /**
     * Adding the TextInputEditText makes it the layout's editText, which every editText call below
     * refers to.
     */
    private val firstInput = TextInputLayout(context).apply { addView(TextInputEditText(context)) }
    private val extraInput = TextInputLayout(context).apply { addView(TextInputEditText(context)) }

    /**
     * Callers pass one of these two layouts to bindError to choose which field shows the message.
     */
    val binding = Binding(firstInput, extraInput)

    private var firstField: RegisterFieldModel? = null
    private var extraField: RegisterFieldModel? = null
    /**
     * Arguments are valid, text and whether the edit came from the first field; here the third is
     * passed as true or false, never null.
     */
    private var listener: ((Boolean, String, Boolean?) -> Unit)? = null
    /**
     * Shared by both fields; it is false only during a bindField write.
     */
    private var reportEdits = true

    init {
        orientation = VERTICAL
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        addView(label)
        val fields = LinearLayout(context).apply { orientation = HORIZONTAL }
        // Width 0 with weight 1 for each field splits the row in half.
        fields.addView(firstInput, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        fields.addView(extraInput, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(fields, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // The models are read when the text changes, so an edit before bindDataOne or bindDataTwo
        // is checked against null and reported as valid.
        firstInput.editText?.doAfterTextChanged { text -> onEdited(firstInput, firstField, text?.toString().orEmpty(), true) }
        extraInput.editText?.doAfterTextChanged { text -> onEdited(extraInput, extraField, text?.toString().orEmpty(), false) }
        // Returning true consumes every touch, so tapping cannot focus or edit the extra field
        // until removeTouchListenerExtra clears this.
        extraInput.editText?.setOnTouchListener { _, _ -> true }
    }

    fun bindUniqueLabelTex(text: String?) {
        label.text = text
    }

    fun bindDataOne(field: RegisterFieldModel?, value: String?) {
        firstField = field
        bindField(firstInput, field, value)
    }

    fun bindDataTwo(field: RegisterFieldModel?, value: String?) {
        extraField = field
        bindField(extraInput, field, value)
    }

    /**
     * A null argument leaves the current setting unchanged. These four setters each touch only the
     * field their name points to.
     */
    fun setTextInputTypeImeOptions(imeOptions: Int?) {
        imeOptions?.let { firstInput.editText?.imeOptions = it }
    }

    fun setTextInputTypeRegister(inputType: Int?) {
        inputType?.let { firstInput.editText?.inputType = it }
    }

    fun setTextInputTypeImeOptionsExtra(imeOptions: Int?) {
        imeOptions?.let { extraInput.editText?.imeOptions = it }
    }

    fun setTextInputTypeRegisterExtra(inputType: Int?) {
        inputType?.let { extraInput.editText?.inputType = it }
    }

    fun changeTextFirstColor(@ColorRes color: Int) {
        firstInput.editText?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun changeTextSecondColor(@ColorRes color: Int) {
        extraInput.editText?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun disableEnableEditText(enabled: Boolean) {
        firstInput.editText?.setEditable(enabled)
    }

    fun disableEnableEditTextExtra(enabled: Boolean) {
        extraInput.editText?.setEditable(enabled)
    }

    /**
     * Lets the extra field take touches, so the user can type in it.
     */
    fun removeTouchListenerExtra() {
        extraInput.editText?.setOnTouchListener(null)
    }

    fun bindListener(listener: ((Boolean, String, Boolean?) -> Unit)?) {
        this.listener = listener
    }

    /**
     * Shows error under the given field (one of binding's two) and clears the other one.
     */
    fun bindError(error: Pair<TextInputLayout?, String?>) {
        // Fields are compared by identity: a layout that is neither of the two, or an empty
        // message, leaves both fields without an error. For example, binding.inputLayoutExtra to
        // "Required" shows the message only under the extra field.
        val (input, message) = error
        listOf(firstInput, extraInput).forEach { field ->
            field.error = if (field === input) message?.takeIf { it.isNotEmpty() } else null
            field.isErrorEnabled = field.error != null
        }
    }

    private fun bindField(input: TextInputLayout, field: RegisterFieldModel?, value: String?) {
        input.hint = field?.caption
        input.placeholderText = field?.hintText
        // The write is skipped when the text already matches, since setText would also move the
        // cursor to the start.
        if (input.editText?.text?.toString() != value.orEmpty()) {
            // The write is not reported to the listener, but onEdited still clears the field's
            // error.
            reportEdits = false
            input.editText?.setText(value.orEmpty())
            reportEdits = true
        }
    }

    private fun onEdited(input: TextInputLayout, field: RegisterFieldModel?, value: String, isFirst: Boolean) {
        // This runs on every change, including bindField writes.
        if (input.error != null) {
            input.error = null
            input.isErrorEnabled = false
        }
        if (reportEdits) listener?.invoke(isValid(field, value), value, isFirst)
    }

    /**
     * A null model is valid, and a required field fails when blank. Each non-empty rule must match
     * somewhere in the value, not the whole value, and a pattern that does not compile counts as
     * passed. For example, rule "^\d+$" fails for "12a".
     */
    private fun isValid(field: RegisterFieldModel?, value: String): Boolean {
        field ?: return true
        if (field.isRequired == true && value.isBlank()) return false
        return field.regexValidation.orEmpty().all { rule ->
            rule.value.isEmpty() || runCatching { Regex(rule.value).containsMatchIn(value) }.getOrDefault(true)
        }
    }

    /**
     * Turning focus off too means a disabled field cannot take focus or the keyboard.
     */
    private fun EditText.setEditable(enabled: Boolean) {
        isEnabled = enabled
        isFocusable = enabled
        isFocusableInTouchMode = enabled
    }
}
