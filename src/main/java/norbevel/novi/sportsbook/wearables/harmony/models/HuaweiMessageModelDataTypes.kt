package norbevel.novi.sportsbook.wearables.harmony.models

/** What a message to the paired watch carries. */
enum class HuaweiMessageModelDataTypes {
    LOGIN
}
