package norbevel.novi.sportsbook.wearables.harmony.models

/** A message to the paired Huawei watch app: its type and its data (e.g. the login result). */
data class HuaweiMessageModel(
    val type: HuaweiMessageModelDataTypes,
    val data: Any?
)
