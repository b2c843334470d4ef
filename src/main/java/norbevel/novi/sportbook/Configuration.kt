/*
 * Sets the fallback locale to English and the odds format to decimal.
 */
package norbevel.novi.sportbook

import norbevel.novi.sportsbook.utils.englishLocale

import novi.bluebrown.library.account.controllers.OddTypesEnum

val defaultLocale = englishLocale
val defaultOddType = OddTypesEnum.Decimal
