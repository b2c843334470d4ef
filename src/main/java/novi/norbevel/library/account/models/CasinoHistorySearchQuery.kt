/*
 * Builds the JSON body for a paged casino history search between two calendar dates, newest first.
 */
package novi.norbevel.library.account.models

import com.google.gson.JsonObject
import java.util.Calendar

open class CasinoHistorySearchQuery(private val startDate: Calendar, private val endDate: Calendar, private val startIndex: Int) {
    /**
     * Can be changed any time before toJson, which reads it when building the body.
     */
    var duration = 4

    companion object {
        /**
         * Fixed page size, and startIndex chooses the offset within the results.
         */
        const val maxRows = 20
    }

    fun toJson(): String {
        val json = JsonObject()

        json.addProperty("Duration", duration)
        json.addProperty("StartIndex", startIndex)
        json.addProperty("MaxRows", maxRows)

        val dateFromObj = JsonObject()
        dateFromObj.addProperty("Day", startDate.get(Calendar.DAY_OF_MONTH))
        // Calendar.MONTH counts from zero, so January (0) is sent as 1.
        dateFromObj.addProperty("Month", startDate.get(Calendar.MONTH) + 1)
        dateFromObj.addProperty("Year", startDate.get(Calendar.YEAR))

        val dateToObj = JsonObject()
        dateToObj.addProperty("Day", endDate.get(Calendar.DAY_OF_MONTH))
        dateToObj.addProperty("Month", endDate.get(Calendar.MONTH) + 1)
        dateToObj.addProperty("Year", endDate.get(Calendar.YEAR))

        json.add("DateFrom", dateFromObj)
        json.add("DateTo", dateToObj)

        val searchInfoObj = JsonObject()
        searchInfoObj.addProperty("displayAscending", false)
        json.add("searchInfo", searchInfoObj)
        return json.toString()
    }
}
