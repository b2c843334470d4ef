/*
 * Wraps one document's status as the text, icon, upload-button state and visibility that a KYC
 * upload row displays.
 */
package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.utils.extensions.getIcon
import norbevel.novi.sportsbook.utils.extensions.getText
import norbevel.novi.sportsbook.utils.extensions.getUploadButtonEnabledState
import norbevel.novi.sportsbook.utils.extensions.getUploadDocumentVisibility

import novi.norbevel.library.account.models.DocumentStatus

data class KycUploadDocumentViewModel(
    val text: Int?,
    val icon: Int?,
    val uploadButtonIsEnabled: Boolean,
    val visibility: Int
) {
    /**
     * Fills every field from DocumentStatus extension functions, so one status value fully
     * determines the row.
     */
    constructor(
        documentStatus: DocumentStatus
    ) : this(
        text = documentStatus.getText(),
        icon = documentStatus.getIcon(),
        uploadButtonIsEnabled = documentStatus.getUploadButtonEnabledState(),
        visibility = documentStatus.getUploadDocumentVisibility()
    )
}
