package norbevel.novi.sportsbook.fragments.registration.models

/**
 * Row holding the document type dropdown and the document number input.
 */
data class TypeOfDocumentWrapper(
    override val sysname: String?,
    val showView: Boolean,
    val showViewInfo: RegisterValidationFields?,
    val typeOfDocument: TypeOfDocumentModel,
    val documentNumber: RegistrationInputModel
) : RegistrationViewItems() {
    override val validationField: RegisterValidationFields?
        get() = showViewInfo
}
