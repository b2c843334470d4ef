package norbevel.novi.sportsbook.models

import novi.norbevel.library.sportsbook.internal.models.ServerWebViewsModel

/**
 * The live stream row of a horse race. A null or false streamFlag hides the row.
 */
class HorseStreamInfo(
    code: Int,
    val streamFlag: Boolean?,
    val webViewsModel: ServerWebViewsModel?
) : LocalModel(code, Type.HORSE_STREAM_INFO) {

    override fun compareContent(obj: Any?): Boolean {
        return obj is HorseStreamInfo && obj.code == code && obj.streamFlag == streamFlag &&
                obj.webViewsModel == webViewsModel
    }
}
