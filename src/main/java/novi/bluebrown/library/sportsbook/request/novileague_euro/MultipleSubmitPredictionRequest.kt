/*
 * Describes a POST that pairs a prediction with its challenge; the body is built from both ids on
 * every read.
 */
package novi.bluebrown.library.sportsbook.request.novileague_euro

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Submits the chosen prediction for a challenge.
 */
class MultipleSubmitPredictionRequest(
        private val predictionId: Int?,
        private val challengeId: Int?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "novileague/multiple/submit-prediction"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            // Ids are written as JSON numbers, for example {"predictionId":3,"challengeId":7}, and
            // a null id is written as null.
            data.addProperty("predictionId", predictionId)
            data.addProperty("challengeId", challengeId)
            return data.toString()
        }
        set(value) {}
}
