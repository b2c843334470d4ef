/*
 * Enumerates three cases, FORECAST, TRICAST and OTHER, with no extra data.
 */
package norbevel.novi.sportsbook.data_factories

internal enum class ForecastTricast {
    FORECAST,
    TRICAST,
    OTHER
}
