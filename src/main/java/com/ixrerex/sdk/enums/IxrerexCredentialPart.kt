package com.ixrerex.sdk.enums

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
 * comparisons.
 */
enum class IxrerexCredentialPart {
    /**
     * To define the front side of a credential
     */
    FRONT,

    /**
     * To define the back side of a credential
     */
    BACK,

    /**
     * To define additional pages of a credential
     */
    MULTIPART,

    /**
     * To define the face of a credential
     */
    FACE,

    DOCUMENT,
    NFC,
    DEVICE_RISK
}
