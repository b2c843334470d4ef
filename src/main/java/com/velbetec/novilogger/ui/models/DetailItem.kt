package com.velbetec.novilogger.ui.models

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

/**
 * One row of a details page. A value that parses as a JSON object or array is kept pretty printed
 * and flagged [isJson]; anything else is shown as it is, and a missing value as "-".
 */
class DetailItem private constructor(val title: String, val value: String, val isJson: Boolean) {

    companion object {
        private val gson = GsonBuilder().setPrettyPrinting().serializeNulls().create()

        fun of(title: String, raw: String?): DetailItem {
            val text = raw?.trim()
            if (text.isNullOrEmpty()) return DetailItem(title, "-", false)
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return DetailItem(title, gson.toJson(JsonParser.parseString(text)), true)
                } catch (e: Exception) {
                    // Not JSON after all: shown as text.
                }
            }
            return DetailItem(title, text, false)
        }
    }
}
