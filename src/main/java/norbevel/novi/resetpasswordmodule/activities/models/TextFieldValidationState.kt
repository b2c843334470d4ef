package norbevel.novi.resetpasswordmodule.activities.models

/**
 * Validation of a text field: NONE until the input is checked, then VALID or INVALID.
 */
enum class TextFieldValidationState {
    NONE,
    VALID,
    INVALID
}
