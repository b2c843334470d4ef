/*
 * Defines string constants naming the build flavors and two shared locales, Greek (Greece) and US
 * English.
 */
package norbevel.novi.sportsbook.utils

import java.util.Locale

const val FLAVOR_DEV = "uiux"
const val FLAVOR_STAGING = "uat"
const val FLAVOR_PRODUCTION = "production"
const val FLAVOR_PRODUCTION_ENGLAND = "production_england"
val greekLocale = Locale("el", "GR")
val englishLocale = Locale.US
