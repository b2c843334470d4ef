package norbevel.novi.sportsbook.utils.extensions

import android.view.View
import norbevel.novi.sportsbook.R
import novi.norbevel.library.account.models.DocumentStatus

/**
 * This file contains extension functions for DocumentStatus.
 * Extensions functions can be called directly on an object like a native method.
 */

/**
 * Get visibility of the upload document option by status
 */
fun DocumentStatus.getUploadDocumentVisibility(): Int {
    // OK and UNKNOWN hide the upload option; every other status, including PENDING, shows it.
    if (this == DocumentStatus.OK || this == DocumentStatus.UNKNOWN)
        return View.GONE
    else
        return View.VISIBLE
}

/**
 * Get upload document text by status
 */
fun DocumentStatus.getText(): Int? {
    return when (this) {
        DocumentStatus.OK -> R.string.kyc_approved
        DocumentStatus.PENDING -> R.string.kyc_pending
        // UNKNOWN, REQUIRED and NotOK share the upload text; any other status yields null, so
        // callers must handle a missing resource.
        DocumentStatus.UNKNOWN, DocumentStatus.REQUIRED, DocumentStatus.NotOK -> R.string.kyc_upload
        else -> null
    }
}

/**
 * Get upload document icon by status
 */
fun DocumentStatus.getIcon(): Int? {
    return when (this) {
        DocumentStatus.OK -> R.drawable.ic_check_kyc
        DocumentStatus.PENDING -> R.drawable.ic_time
        DocumentStatus.UNKNOWN, DocumentStatus.REQUIRED, DocumentStatus.NotOK -> R.drawable.ic_upload
        else -> null
    }
}

/**
 * get enabled state of option upload
 */
fun DocumentStatus.getUploadButtonEnabledState(): Boolean {
    return when (this) {
        // Only these three statuses enable upload, so PENDING shows the option but disabled.
        DocumentStatus.UNKNOWN, DocumentStatus.REQUIRED, DocumentStatus.NotOK -> true
        else -> false
    }
}
